package app.live.listener

import app.activity.model.CommonActivityItem
import `in`.srain.cube.request.JsonData

object RawDataMapper : v1.b.e0.i<Any, Any> {
    override fun apply(t: Any): Any {
        // Inputs must be JsonData; anything else throws a ClassCastException.
        return CommonActivityItem(t as JsonData)
    }
}
