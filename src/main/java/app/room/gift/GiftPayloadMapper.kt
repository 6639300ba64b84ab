/*
 * An RxJava mapping function that wraps raw JSON data in a Gift.Payload by handing it to that
 * constructor.
 */
package app.room.gift

import com.obvovik.lanling.feature.gift.model.Gift
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object GiftPayloadMapper : Function<JsonData, Gift.Payload> {

    override fun apply(rawData: JsonData): Gift.Payload {
        return Gift.Payload(rawData)
    }
}
