package app.gift.numpicker

import android.animation.ValueAnimator

/** While the popup opens, applies the animated value as the activity window's alpha (dimming). */
class AlphaInListener(private val popup: GiftNumPopup) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        popup.setWindowAlpha(animation.animatedValue as Float)
    }
}
