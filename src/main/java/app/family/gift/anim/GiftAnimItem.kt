/*
 * Holds one gift-animation entry parsed from JSON. It keeps an animation key and a list of
 * Gift.Payload built from the "payload" JSON through a shared parser. The tips property gives the
 * HTML value of the first "tips" payload as styled text.
 */
package app.family.gift.anim

import android.os.Build
import android.text.Html
import android.text.Spanned
import app.util.ViewUtils
import com.obvovik.lanling.feature.gift.model.Gift
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

class GiftAnimItem(jsonData: JsonData) {
    val animKey = jsonData.optString("animKey")
    val payloads = ViewUtils.parseList(
        jsonData.optJson("payload"),
        GiftPayloadParser.INSTANCE
    )

    val tips: Spanned?
        get() {
            // Computed again on each read. It returns null when no payload has the type "tips" or
            // when that payload's value is null.
            val payload = payloads.find { it?.type.equals("tips") } ?: return null
            val value = payload.value ?: return null
            // The overload with flags exists from API 24; older devices use the single-argument
            // call.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(value)
            }
        }

    private class GiftPayloadParser : Function<JsonData, Gift.Payload> {
        override fun apply(rawData: JsonData): Gift.Payload {
            return Gift.Payload(rawData)
        }

        companion object {
            val INSTANCE = GiftPayloadParser()
        }
    }
}
