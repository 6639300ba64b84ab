/*
 * Overrides only the drawing, with an optional color resource and no underline. A click therefore
 * keeps URLSpan's default handling, which opens the url with an ACTION_VIEW intent.
 */
package com.obvovik.lanling.view.span

import android.text.TextPaint
import android.text.style.URLSpan

import androidx.annotation.ColorRes

import app.util.ViewUtils

class URLSpanSystemBrowser(url: String, @ColorRes private val spanColorRes: Int) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        spanColorRes.takeIf { it != 0 }?.let {
            ds.color = ViewUtils.getColor(it)
        }
        ds.isUnderlineText = false
    }
}
