/*
 * A click shows the url's "toast" query parameter as a toast through ToastHelper. The span draws
 * in an optional color resource and never underlines.
 */
package com.obvovik.lanling.view.span

import android.net.Uri
import android.text.TextPaint
import android.view.View

import androidx.annotation.ColorRes

import app.core.ToastHelper
import app.util.ViewUtils

/**
 * desc   : 显示toast
 */
class URLSpanToast(url: String, @ColorRes private val spanColorRes: Int) : LanLingURLSpan(url) {

    override fun onClick(widget: View) {
        val uri = Uri.parse(url)
        val toastText = uri.getQueryParameter("toast")
        // Only a missing parameter is skipped; a present but empty value is still passed to
        // showToast.
        toastText?.let {
            ToastHelper.getInstance().showToast(toastText, true)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // A resource id of 0 keeps the color applied by super.updateDrawState.
        spanColorRes.takeIf { it != 0 }?.let {
            ds.color = ViewUtils.getColor(it)
        }
        ds.isUnderlineText = false
    }
}
