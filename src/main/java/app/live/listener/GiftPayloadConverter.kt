/*
 * Builds a gift payload model by passing a JSON object straight to the Gift.Payload constructor.
 */
package app.live.listener

import com.obvovik.lanling.feature.gift.model.Gift
import `in`.srain.cube.request.JsonData

object GiftPayloadConverter {
    fun convert(jsonData: JsonData): Gift.Payload {
        return Gift.Payload(jsonData)
    }
}
