/*
 * Bottom-bar tab made of an image and a label that acts as a selectable item which only a tap can
 * turn on. XML attributes supply the icon and label. A tap goes through performClick, which
 * reports the click and then selects the tab if it is not already selected. Selecting triggers
 * dispatchSetSelected, which plays the click sound, informs the checked listener and swaps the
 * label between the two text colours.
 */
package com.obvovik.lanling.feature.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import com.bellenor.coudui.R

class MainBottomAnimButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:
Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {
    var image: Drawable? = null
        private set
    private var unselectedTextColor = 0
    private var selectedTextColor = 0
    var onCheckedChangeListener: OnCheckedChangeListener? = null
    var onMainBottomClickListener: OnMainBottomClickListener? = null
    var defaultImage = true

    interface OnCheckedChangeListener {
        fun onCheckedChanged(itemView: MainBottomAnimButton, checked: Boolean)
    }

    interface OnMainBottomClickListener {
        fun onMainBottomClick(itemView: MainBottomAnimButton, checked: Boolean)
    }

    init {
        View.inflate(context, R.layout.view_main_bottom_image_button, this)
        selectedTextColor = resources.getColor(R.color.cpColorPrimaryText)
        unselectedTextColor = resources.getColor(R.color.colorSecondaryText)
        val typedArray = context.obtainStyledAttributes(attrs,
        com.obvovik.lanling.R.styleable.MainBottomImageButton, defStyleAttr, 0)
        // Indexes 0 and 1 follow the attribute order of the MainBottomImageButton styleable. When
        // no drawable is given, image stays null and the layout's own image is kept.
        val drawable = typedArray.getDrawable(0)
        if (drawable != null) {
            (findViewById<View>(com.obvovik.lanling.R.id.item_main_bottom_image) as ImageCheckableAnimButton)
                    .setImageDrawable(drawable)
            image = drawable
        }
        val text = typedArray.getString(1)
        isClickable = true
        (findViewById<View>(com.obvovik.lanling.R.id.item_main_bottom_text) as TextView).text = text
        typedArray.recycle()
    }

    /**
     * View.setSelected calls this only when the state actually changes. A select and a deselect
     * therefore each play the sound once and pass the new value to the listener.
     */
    override fun dispatchSetSelected(selected: Boolean) {
        super.dispatchSetSelected(selected)
        playSoundEffect(SoundEffectConstants.CLICK)
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener!!.onCheckedChanged(this, selected)
        }
        (findViewById<View>(com.obvovik.lanling.R.id.item_main_bottom_text) as TextView)
                .setTextColor(if (selected) selectedTextColor else unselectedTextColor)
    }

    /**
     * Calling this getter sets defaultImage to false, so the flag records whether the image button
     * has been fetched.
     */
    fun getBottomImageView(): AppCompatImageButton {
        defaultImage = false
        return findViewById<View>(com.obvovik.lanling.R.id.item_main_bottom_image) as ImageCheckableAnimButton
    }

    override fun performClick(): Boolean {
        if (onMainBottomClickListener != null) {
            onMainBottomClickListener!!.onMainBottomClick(this, isSelected)
        }
        // A tap on a tab that is already selected still reaches onMainBottomClickListener. It then
        // returns true without changing the selection or running the View click handling, so no
        // OnClickListener fires.
        if (isSelected) {
            return true
        }
        isSelected = !isSelected
        // The selection change above has already played the click sound, so sound effects are
        // muted while super.performClick runs.
        val soundEnabled = isSoundEffectsEnabled
        isSoundEffectsEnabled = false
        try {
            return super.performClick()
        } finally {
            isSoundEffectsEnabled = soundEnabled
        }
    }
}
