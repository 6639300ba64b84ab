/*
 * Parses a relationship's intimacy status from JSON and can write part of it back to a JSON map.
 */
package com.obvovik.lanling.feature.chat.model.relationship

import com.obvovik.base.remoteconfig.RemoteConfigClient
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class Intimacy(jsonData: JsonData) : Serializable {

    val level: Int = jsonData.optInt("level")
    val totalNum: Double = jsonData.optDouble("totalNum", 0.0)
    val curProgress: Int = jsonData.optInt("curProgress")
    val ruleTitle = jsonData.optString("ruleTitle")
    val ruleDesc = jsonData.optString("ruleDesc")
    val unlockTitle = jsonData.optString("unlockTitle")
    val unlockDesc = jsonData.optString("unlockDesc")
    val levelIcon = jsonData.optString("levelIcon")
    val levelBg = jsonData.optString("levelBg")
    val labelUrl = jsonData.optString("labelUrl")


    /**
     * Writes only the first seven fields; levelIcon, levelBg and labelUrl are not included, so an
     * Intimacy built from this map does not get their values.
     */
    fun toJson(): JsonData {
        val data = JsonData.newMap()
        data.put("level", level)
        data.put("totalNum", totalNum)
        data.put("curProgress", curProgress)
        data.put("ruleTitle", ruleTitle)
        data.put("ruleDesc", ruleDesc)
        data.put("unlockTitle", unlockTitle)
        data.put("unlockDesc", unlockDesc)
        return data
    }

    companion object {

        /**
         * The getter reads remote config on each access, so it reflects the latest config and
         * gives 2.0 when the key is absent.
         */
        val showListIntimacyLevel: Double
            get() = RemoteConfigClient.getInstance().config.data.optDouble("showListIntimacyLevel", 2.0)
    }
}
