/*
 * Span for chat mentions. All of its data travels in the url's query parameters, and a click turns
 * them into a UrlSpanChatUserAtEvent. It draws in an optional color resource and never underlines.
 */
package com.obvovik.lanling.view.span

import android.net.Uri
import android.text.TextPaint
import android.view.View

import androidx.annotation.ColorRes

import com.obvovik.lanling.event.chat.UrlSpanChatUserAtEvent

import app.util.ViewUtils

/**
 * msg span，携带消息信息
 * 点击时读取 msg、chatId 和 mentionIds 参数，msg 与 chatId 都不为空时发出 @ 事件
 */
class URLSpanMsg(url: String, @ColorRes private val spanColorRes: Int) : LanLingURLSpan(url) {

    override fun onClick(widget: View) {
        val uri = Uri.parse(url)
        val msg = uri.getQueryParameter("msg")
        val chatId = uri.getQueryParameter("chatId")
        // The list is split on commas, so "3,7" gives ["3","7"]. A missing parameter gives null,
        // which the event receives unchanged.
        val mentionIds = uri.getQueryParameter("mentionIds")?.split(",")
        if (!msg.isNullOrEmpty() && !chatId.isNullOrEmpty()) {
            UrlSpanChatUserAtEvent(chatId, mentionIds, msg).post()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // A resource id of 0 leaves the link color set by super.
        spanColorRes.takeIf { it != 0 }?.let {
            ds.color = ViewUtils.getColor(it)
        }
        ds.isUnderlineText = false
    }
}
