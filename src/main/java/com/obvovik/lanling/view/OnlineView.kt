/*
 * Text view that shows a user's online status. In every constructor, initAttrs reads the XML
 * attributes once and fixes the look: bordered, with padding and a background, or borderless.
 * bindInfo then hides the view for incomplete data. Otherwise it sets the text and the selected
 * state, which the color state lists can react to, and, only for borderless views of online users,
 * a leading dot drawable.
 */
package com.obvovik.lanling.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.obvovik.lanling.R.styleable
import com.bellenor.coudui.R

import app.core.ActivityTracker
import app.fate.model.OnlineInfo
import app.util.ViewUtils

class OnlineView : AppCompatTextView {

    /**
     * Read only from XML in initAttrs; bindInfo checks it to decide whether to show the dot.
     */
    var borderless: Boolean = false
        protected set

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrs(context, attrs)
    }

    fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.OnlineView)
        // The default is 10dp, converted with the system display metrics rather than the view's
        // own context.
        val defaultDrawableSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        // The same size also becomes the text size in pixels, so the text and the drawable share
        // one size.
        val drawableSize = typedArray.getDimensionPixelSize(styleable.OnlineView_onlineDrawableSize, defaultDrawableSize)
        borderless = typedArray.getBoolean(styleable.OnlineView_borderless, false)

        // Bordered views get 4dp of horizontal padding on both sides; borderless views get none.
        val paddingValue: Int = if (borderless) {
            0
        } else {
            ViewUtils.dpToPx(4).toInt()
        }
        setPaddingRelative(paddingValue, 0, paddingValue, 0)
        compoundDrawablePadding = ViewUtils.dpToPx(4).toInt()
        val textColor = if (borderless) {
            R.color.online_text_borderless_selector
        } else {
            R.color.online_text_selector
        }
        // These are ColorStateLists, so the isSelected value set in bindInfo can change the text
        // color. They are resolved through the application from ActivityTracker.
        setTextColor(ContextCompat.getColorStateList(ActivityTracker.getInstance().application, textColor))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, drawableSize.toFloat())
        val backgroundResourceId: Int = if (borderless) {
            0
        } else {
            R.drawable.online_background_selector
        }
        // Resource 0 clears the background for borderless views.
        setBackgroundResource(backgroundResourceId)
        // Recycled only after the last attribute has been read.
        typedArray.recycle()
    }

    fun bindInfo(onlineInfo: OnlineInfo) {
        // Incomplete info hides the view with GONE and leaves the earlier text and drawable in
        // place.
        if (!onlineInfo.isComplete) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        isSelected = onlineInfo.online
        text = onlineInfo.statusDesc
        // Passing 0 removes any earlier start drawable, so rebinding to an offline user clears the
        // dot.
        val subtypeDrawable = if (borderless && onlineInfo.online) {
            R.drawable.online_dot_indicator
        } else {
            0
        }
        setCompoundDrawablesRelativeWithIntrinsicBounds(subtypeDrawable, 0, 0, 0)
    }
}
