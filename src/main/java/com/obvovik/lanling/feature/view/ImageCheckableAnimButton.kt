package com.obvovik.lanling.feature.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/**
 * Icon of a main-screen bottom tab. It takes its selected state from the tab around it (so a
 * selector drawable shows the selected icon) and plays a short bounce when it becomes selected.
 */
class ImageCheckableAnimButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.imageButtonStyle
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    init {
        background = null
        isClickable = false
        isFocusable = false
        isDuplicateParentStateEnabled = true
    }

    override fun setSelected(selected: Boolean) {
        val changed = selected != isSelected
        super.setSelected(selected)
        if (changed && selected) {
            animate().cancel()
            scaleX = 0.8f
            scaleY = 0.8f
            animate().scaleX(1f).scaleY(1f).setDuration(BOUNCE_DURATION_MS).start()
        }
    }

    companion object {
        private const val BOUNCE_DURATION_MS = 200L
    }
}
