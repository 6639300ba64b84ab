/*
 * RxJava mapping function that turns each JsonData item into a CommonActivityItem; any other input
 * type throws ClassCastException.
 */
package app.live.listener

import app.activity.model.CommonActivityItem
import `in`.srain.cube.request.JsonData

object RawDataMapper : io.reactivex.functions.Function<Any, Any> {
    override fun apply(t: Any): Any {
        return CommonActivityItem(t as JsonData)
    }
}
