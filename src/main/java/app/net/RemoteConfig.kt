package app.net

import `in`.srain.cube.request.JsonData

/**
 * Parses a JSON array of rule entries; optional fields fall back to the JsonData defaults.
 */
class RemoteConfig(jsonData: JsonData) {
    val entries = jsonData.asList(RemoteConfigConverter)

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
     * Converter passed to asList so each array item becomes one entry.
     */
    object RemoteConfigConverter : JsonData.a {
        override fun convert(jsonData: JsonData): Any {
            return RemoteConfigEntry(jsonData)
        }
    }

}
