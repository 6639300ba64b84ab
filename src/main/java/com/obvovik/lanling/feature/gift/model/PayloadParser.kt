/*
 * A function that builds one Gift.Payload from a JSON item; Gift passes it to ViewUtils.parseList
 * to build its payload list.
 */
package com.obvovik.lanling.feature.gift.model

import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object PayloadParser : Function<JsonData, Gift.Payload> {
    override fun apply(rawData: JsonData): Gift.Payload {
        return Gift.Payload(rawData)
    }
}
