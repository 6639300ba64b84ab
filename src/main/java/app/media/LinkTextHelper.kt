package app.media

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ViewUtils

/**
 * Shows text that carries HTML markup (links written as <a href="...">, <font>, <b>) in a
 * TextView: the markup becomes styling and each link a tappable span. A colour resource other
 * than 0 gives the links that colour; with 0 they keep the text's link colour.
 */
object LinkTextHelper {

    @JvmField
    val instance: LinkTextHelper = this

    /** A link span drawn in the given colour (0: the paint's link colour), without underline. */
    class ColoredUrlSpan(url: String, private val color: Int) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (color != 0) ds.color = color
            ds.isUnderlineText = false
        }
    }

    /** The text with its markup applied and its links as ColoredUrlSpans. */
    @JvmStatic
    fun toSpannable(text: CharSequence?, colorRes: Int): SpannableStringBuilder {
        val source = text?.toString() ?: ""
        val spanned: Spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        val result = SpannableStringBuilder(spanned)
        val color = if (colorRes != 0) ContextCompat.getColor(ViewUtils.getAppContext(), colorRes) else 0
        for (span in result.getSpans(0, result.length, URLSpan::class.java)) {
            val start = result.getSpanStart(span)
            val end = result.getSpanEnd(span)
            val flags = result.getSpanFlags(span)
            result.removeSpan(span)
            result.setSpan(ColoredUrlSpan(span.url, color), start, end, flags)
        }
        return result
    }

    @JvmStatic fun toLinkSpannable(text: CharSequence?, colorRes: Int): CharSequence = toSpannable(text, colorRes)
    @JvmStatic fun parseText(text: CharSequence?, colorRes: Int): CharSequence = toSpannable(text, colorRes)
    @JvmStatic fun linkString(text: CharSequence?, colorRes: Int): CharSequence = toSpannable(text, colorRes)
    @JvmStatic fun linkify(text: CharSequence?, colorRes: Int): CharSequence = toSpannable(text, colorRes)

    /** Sets the converted text and lets the view pass taps to the links. */
    @JvmStatic
    fun setLinkText(textView: TextView?, text: CharSequence?, colorRes: Int) {
        if (textView == null) return
        textView.text = toSpannable(text, colorRes)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    @JvmStatic fun setText(textView: TextView?, text: CharSequence?, colorRes: Int) = setLinkText(textView, text, colorRes)
    @JvmStatic fun linkify(textView: TextView?, text: CharSequence?, colorRes: Int) = setLinkText(textView, text, colorRes)
    @JvmStatic fun applyLinks(textView: TextView?, text: CharSequence?, colorRes: Int) = setLinkText(textView, text, colorRes)
    @JvmStatic fun addLinksToTextView(textView: TextView?, text: CharSequence?, colorRes: Int) = setLinkText(textView, text, colorRes)
    @JvmStatic fun setTextWithColor(textView: TextView?, text: CharSequence?, colorRes: Int) = setLinkText(textView, text, colorRes)

    /** Shows the model's text (its toString) with links. */
    @JvmStatic
    fun bindText(textView: TextView?, model: Any?, colorRes: Int) = setLinkText(textView, model?.toString(), colorRes)
}
