/*
 * Parses one charge product from JSON into values ready for display. The product id, subject and
 * price come from the top level. The coin amounts, descriptions and corner tag URL come from the
 * nested payload object. The init block then builds the styled title, the styled price text and
 * the corner image request from those payload values. The `selected` flag is plain mutable state
 * that CoinChargeItemHolder copies onto the row view.
 */
package app.coin.model

import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import app.context.CommonHelper
import app.image.DraweeImageRequest
import base.ui.list.ViewItem
import `in`.srain.cube.request.JsonData
import java.util.regex.Pattern

class CoinChargeItem(jsonData: JsonData) : ViewItem {

    val productId = jsonData.optString("productId")
    val subject = jsonData.optString("subject")
    val price = jsonData.optString("price")
    /**
     * Every val assigned in the init block is read from this nested object, not from the top-level
     * JSON.
     */
    val payload: JsonData = jsonData.optJson("payload")
    val basicCoin: String
    val additionalCoin: String
    val additionalCoinDesc: String
    val priceDesc: String
    val cornerTagUrl: String
    var selected = false

    // 用于界面显示的一些属性
    val title: SpannableString
    val priceText: SpannableString
    val cornerTag: DraweeImageRequest

    init {
        // The payload fields must be assigned first, because title and priceText below are built
        // from them.
        payload.run {
            basicCoin = optString("basicCoin")
            additionalCoin = optString("additionalCoin")
            additionalCoinDesc = optString("additionalCoinDesc")
            priceDesc = optString("priceDesc")
            cornerTagUrl = optString("cornerTagUrl")
        }
        // Example: basicCoin "100" and additionalCoin "+20" give "100+20". The span runs from 3 to
        // 6, so only "+20" is drawn at 0.75 size. If additionalCoin is empty, start equals length
        // and nothing is shrunk.
        title = SpannableString("$basicCoin$additionalCoin").apply {
            /*
            设置金币标题文字大小,从basicCoin长度的位置开始到标题STring的最后
             */
            setSpan(
                RelativeSizeSpan(0.75f),
                basicCoin.length,
                length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
//        正则表达式。+代表1-多次
        priceText = SpannableString(priceDesc).apply {

            // The pattern needs at least one digit, so find() locates the first run of digits
            // even when priceDesc starts with a non-digit, and the span covers that run.
            val matcher = Pattern.compile("[0-9]+").matcher(this)
            // Example: "Pay 30, save 5" enlarges only "30" (4 to 6). A priceDesc with no digit is
            // shown unchanged.
            if (matcher.find()) {
                //设置比例
                setSpan(
                    RelativeSizeSpan(1.6f),
                    matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        // The builder is configured before being passed on, together with cornerTagUrl and the
        // numbers 44 and 14.
        cornerTag =
            CommonHelper.buildFromBuilder(DraweeImageRequest.Builder().apply {
                //出现错误显示空图像
                emptyOnError = true
            }, cornerTagUrl, 44, 14)
    }

    /**
     * Always 0, so every charge item shares one view type.
     */
    override fun getViewType() = 0
}
