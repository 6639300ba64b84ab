package app.base.common.utils

import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

/**
 * JSON list helpers.
 */
object JsonUtil {
    @JvmStatic
    fun <R> convertToList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = ViewUtils.mapList(json, mapper)
}
