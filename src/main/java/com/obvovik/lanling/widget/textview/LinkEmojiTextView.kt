/*
 * Link-aware text view that also renders emoji through EmojiTextViewHelper and handles taps on
 * web, mail and phone links. The helper is made on first use and consulted for the transformation
 * method, all-caps and input filters. The click listener is set only while the view is attached to
 * a window. Each link handler does nothing unless enableClickForLink is true and the link text is
 * non-empty.
 */
package com.obvovik.lanling.widget.textview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import app.permission.dialog.CollectionUtils
import app.deeplink.DeepLinkManager
import app.context.CommonHelper
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView
import androidx.emoji.widget.EmojiTextViewHelper

/**
 * 可以加载Emoji表情并且可以对文字中的链接进行点击处理
 */

class LinkEmojiTextView : QMUILinkTextView {

    /**
     * link点击是否可用
     */
    var enableClickForLink = false

    private var emojiTextViewHelper: EmojiTextViewHelper? = null
    private var initialized = false

    private val linkClickListener = LinkClickListener()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    init {
        if (!initialized) {
            initialized = true
            getEmojiTextViewHelper()?.updateTransformationMethod()
        }
    }

    /**
     * Creates the helper on first use, so any overridden setter that needs it gets one.
     */
    private fun getEmojiTextViewHelper(): EmojiTextViewHelper? {
        if (emojiTextViewHelper == null) {
            emojiTextViewHelper = EmojiTextViewHelper(this)
        }
        return emojiTextViewHelper
    }

    override fun onAttachedToWindow() {
        // Set on attach and cleared on detach, so a detached view holds no click listener.
        setOnLinkClickListener(linkClickListener)
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        setOnLinkClickListener(null)
        super.onDetachedFromWindow()
    }

    override fun setAllCaps(allCaps: Boolean) {
        super.setAllCaps(allCaps)
        getEmojiTextViewHelper()?.setAllCaps(allCaps)
    }

    override fun setFilters(filters: Array<InputFilter>) {
        // The emoji helper adds its own filter to the caller's filters before they are applied.
        val newFilters = getEmojiTextViewHelper()?.getFilters(filters)
        super.setFilters(newFilters)
    }

    private inner class LinkClickListener : QMUILinkTextView.OnLinkClickListener {
        override fun onWebUrlLinkClick(url: String) {
            if (enableClickForLink && !TextUtils.isEmpty(url)) {
                // Web links are passed to DeepLinkManager rather than opened here.
                DeepLinkManager.instance.openUrl(context, url)
            }
        }

        override fun onMailLinkClick(mailAddress: String) {
            if (enableClickForLink && !TextUtils.isEmpty(mailAddress)) {
                val uri = Uri.parse("mailto:$mailAddress")
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The intent is started only if some activity can handle it, and only from the top
                // activity; with no top activity nothing happens.
                if (CollectionUtils.hasIntent(context, intent)) {
                    CommonHelper.getTopActivity("App.getInstance()")?.let {
                        it.startActivity(intent)
                    }
                }
            }
        }

        override fun onTelLinkClick(phoneNumber: String) {
            if (enableClickForLink && !TextUtils.isEmpty(phoneNumber)) {
                // Same flow as the mail handler, but ACTION_DIAL opens the dialer with the number
                // filled in instead of placing a call.
                val uri = Uri.parse("tel:$phoneNumber")
                val intent = Intent(Intent.ACTION_DIAL, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (CollectionUtils.hasIntent(context, intent)) {
                    CommonHelper.getTopActivity("App.getInstance()")?.let {
                        it.startActivity(intent)
                    }
                }
            }
        }
    }
}
