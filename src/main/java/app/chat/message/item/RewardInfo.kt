/*
 * Reads a reward's description and icon from JSON, builds a 16x16 image request for the icon, and
 * turns textColor into a color int that falls back to white.
 */
package app.chat.message.item

import android.graphics.Color
import app.image.DraweeImageRequest
import com.bellenor.coudui.R
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData

class RewardInfo(jsonData: JsonData) {

    val desc = jsonData.optString("desc")

    val icon = jsonData.optString("icon")

    val textColor = jsonData.optString("textColor").let {
        if (it.isEmpty()) {
            ViewUtils.getColor(R.color.colorWhite)
        } else {
            // A missing colour and a string that Color.parseColor rejects both end up white, so a
            // bad value does not break the message.
            try {
                Color.parseColor(it)
            } catch (e: Throwable) {
                ViewUtils.getColor(R.color.colorWhite)
            }
        }
    }

    val image = DraweeImageRequest.Builder().apply {
        setSource(icon)
        setWidth(16)
        setHeight(16)
    }.build()
}
