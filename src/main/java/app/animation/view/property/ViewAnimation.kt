package app.animation.view.property

import android.view.View
import android.view.animation.Interpolator
import com.github.florent37.viewanimator.AnimationBuilder
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator

/**
 * Property animation of one view: each added property animates from its first value to its last,
 * all together, over the given duration.
 */
class ViewAnimation private constructor(private val builder: AnimationBuilder) {

    companion object {
        @JvmStatic
        fun of(view: View): ViewAnimation = ViewAnimation(ViewAnimator.animate(view))
    }

    fun addProperty(propertyName: String, vararg values: Float): ViewAnimation {
        builder.property(propertyName, *values)
        return this
    }

    fun setListener(listener: AnimationListener.Start): ViewAnimation {
        builder.onStart(listener)
        return this
    }

    fun setInterpolator(interpolator: Interpolator): ViewAnimation {
        builder.interpolator(interpolator)
        return this
    }

    fun setDuration(duration: Long): ViewAnimation {
        builder.duration(duration)
        return this
    }

    fun start(): ViewAnimator = builder.start()
}
