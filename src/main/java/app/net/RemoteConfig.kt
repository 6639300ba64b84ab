/*
 * Parses a JSON array into RemoteConfigEntry objects, one per item, through ViewUtils.mapList and
 * RemoteConfigConverter. PermissionInterceptor looks for each entry's url as a substring of
 * request URLs and tests its longValue as a bitmask against the user's permission value.
 */
package app.net

import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

class RemoteConfig(jsonData: JsonData) {
    val entries = ViewUtils.mapList(jsonData, RemoteConfigConverter)

    class RemoteConfigEntry(jsonData: JsonData) {
        val createTime: Long = jsonData.optLong("createTime")
        val hexString = jsonData.optString("hexString")
        val appId: Int = jsonData.optInt("appId")
        val description = jsonData.optString("description")
        val updateTime: Long = jsonData.optLong("updateTime")
        val id: Long = jsonData.optLong("id")
        val ban: Boolean = jsonData.optBoolean("ban")
        val longValue: Long = jsonData.optLong("longValue")
        val url = jsonData.optString("url")
        val status = jsonData.optString("status")
    }

    /**
     * Converter passed to mapList so each array item becomes one entry.
     */
    object RemoteConfigConverter : Function<JsonData, RemoteConfigEntry> {
        /**
         * Stateless, so one shared object serves every mapList call.
         */
        override fun apply(jsonData: JsonData): RemoteConfigEntry {
            return RemoteConfigEntry(jsonData)
        }
    }

}
