/*
 * A click turns the span's url into a background JSON request. The "requestUrl" query parameter is
 * appended to ApiUrls.baseUrl, and every other query parameter is forwarded as query data. The
 * request is typed with NoReceiverJsonEvent and enqueued without waiting for the result. The span
 * draws in an optional color resource and never underlines.
 */
package com.obvovik.lanling.view.span

import android.net.Uri
import android.text.TextPaint
import android.view.View

import androidx.annotation.ColorRes

import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest

import app.font.ApiUrls
import app.util.ViewUtils

class URLSpanRequest(url: String, @ColorRes private val spanColorRes: Int) : LanLingURLSpan(url) {

    override fun onClick(widget: View) {
        val uri = Uri.parse(url)
        val requestUrl = uri.getQueryParameter("requestUrl")
        val queryParameters = uri.queryParameterNames
        // A missing or empty requestUrl means nothing is sent.
        if (requestUrl.isNullOrEmpty()) {
            return
        }
        val jsonRequest = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
        jsonRequest.requestData.apply {
            setRequestUrl(ApiUrls.baseUrl + requestUrl)
            // For example, "?requestUrl=/a/b&id=5&t=1" requests baseUrl+"/a/b" with id=5 and t=1.
            // For a repeated key, only the first value is forwarded, because getQueryParameter
            // returns the first match.
            queryParameters.filter { it != "requestUrl" }.forEach { key ->
                addQueryData(key, uri.getQueryParameter(key))
            }
        }
        jsonRequest.enqueue()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        spanColorRes.takeIf { it != 0 }?.let {
            ds.color = ViewUtils.getColor(it)
        }
        ds.isUnderlineText = false
    }
}
