/*
 * A click posts a URLSpanEvent carrying the widget's context and the url. Styling comes from the
 * url itself: the "color" query parameter is a hex value without a leading #, and "underline" set
 * to "1" turns underlining on.
 */
package com.obvovik.lanling.view.span

import android.graphics.Color
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import android.view.View

import androidx.annotation.ColorRes

import com.obvovik.lanling.event.URLSpanEvent

class URLSpanEventBus(url: String?, @ColorRes spanColorRes: Int) : LanLingURLSpan(url) {
    override fun onClick(widget: View) {
        URLSpanEvent(widget.context, url).post()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val uri = Uri.parse(url)
        val underline = uri.getQueryParameter("underline")
        val color = uri.getQueryParameter("color")
        if (!TextUtils.isEmpty(color)) {
            // The # is added here. For example, color=ff0000 is parsed as "#ff0000".
            ds.color = Color.parseColor("#$color")
        }
        // Any value other than "1", including a missing parameter, removes the underline.
        ds.isUnderlineText = underline == "1"
    }
}
