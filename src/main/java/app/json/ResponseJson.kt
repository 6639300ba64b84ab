package app.json

import com.alibaba.fastjson.JSON
import com.obvovik.lanling.event.BaseResponse
import `in`.srain.cube.request.JsonData

/**
 * Parses the response envelope held under [key] of [data] (or [data] itself when it has no such
 * key) into [cls] with fastjson.
 */
fun parseJsonData(data: JsonData, key: String, cls: Class<*>): Any? {
    val source = if (data.has(key)) data.optJson(key) else data
    return JSON.parseObject(source.toString(), cls)
}

/** The envelope's payload ("data") as a JSON string, ready to be parsed into a response class. */
fun responseToJson(response: BaseResponse<*>): String = JSON.toJSONString(response.data)
