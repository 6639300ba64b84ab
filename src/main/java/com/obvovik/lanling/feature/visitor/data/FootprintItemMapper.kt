/*
 * Wraps each raw JSON footprint item in a FootprintData, for use as an RxJava mapping Function.
 */
package com.obvovik.lanling.feature.visitor.data

import app.footprint.model.FootprintData
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object FootprintItemMapper : Function<JsonData, FootprintData> {
    override fun apply(rawItem: JsonData): FootprintData {
        return FootprintData(rawItem)
    }
}
