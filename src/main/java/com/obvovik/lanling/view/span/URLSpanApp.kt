/*
 * Link span that, when clicked, hands its url to DeepLinkManager with the widget's context. It
 * draws in an optional color resource and never underlines.
 */
package com.obvovik.lanling.view.span

import android.text.TextPaint
import android.view.View

import androidx.annotation.ColorRes

import app.deeplink.DeepLinkManager
import app.util.ViewUtils

/**
 * desc   : 内部APP，路由
 */
class URLSpanApp(url: String?, @ColorRes private val spanColorRes: Int) : LanLingURLSpan(url) {

    override fun onClick(widget: View) {
        DeepLinkManager.instance.openUrl(widget.context, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // A resource id of 0 keeps the link color that super.updateDrawState already applied.
        spanColorRes.takeIf { it != 0 }?.let {
            ds.color = ViewUtils.getColor(it)
        }
        ds.isUnderlineText = false
    }
}
