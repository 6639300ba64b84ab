package com.obvovik.lanling.feature.family.model

import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData
import java.io.Serializable

/**
 * A family as the server sends it (profile, list items, room and home-page blocks). Serializable
 * so the profile screen can hand it to the edit screen as the "key_family" extra.
 */
class Family(jsonData: JsonData) : Serializable {
    val id: String = jsonData.optString("id")
    val chatId: String = jsonData.optString("chatId")
    var name: String = jsonData.optString("name")
    var icon: String = jsonData.optString("icon")
    var announcement: String = jsonData.optString("announcement")
    val desc: String = jsonData.optString("desc")
    val medalIcon: String = jsonData.optString("medalIcon")
    /** Key of the family's dress-up decoration; null when it has none. */
    val familyDressUp: String? = jsonData.optString("familyDressUp").takeIf { it.isNotEmpty() }
    val memberNum: Int = jsonData.optInt("memberNum")
    /** Whether the family's voice room is live now. */
    val voiceStatus: Boolean = jsonData.optBoolean("voiceStatus")
    val familyInfo: LevelInfo = LevelInfo(jsonData.optJson("familyInfo"))
    val owner: Owner = Owner(jsonData.optJson("owner"))

    /** The family icon as a 72px request with 8px corners (the family card's avatar); built on each read. */
    val myFamilyLoadParam: DraweeImageRequest
        get() = DraweeImageRequest.Builder().apply {
            setSource(icon)
            setWidth(72)
            setHeight(72)
            setCornerRadius(8f)
        }.build()

    /** The family's level and prestige. */
    class LevelInfo(jsonData: JsonData) : Serializable {
        val currentLevel: Int = jsonData.optInt("currentLevel")
        val nextLevel: Int = jsonData.optInt("nextLevel")
        val currentPrestige: Long = jsonData.optLong("currentPrestige")
        val nextPrestige: Long = jsonData.optLong("nextPrestige")
        val levelIcon: String = jsonData.optString("levelIcon")

        /** Current prestige for display: as is below 10,000, else in units of 万 with one decimal. */
        val currentPrestigeWan: String
            get() = if (currentPrestige < 10000) currentPrestige.toString()
            else String.format("%.1f万", currentPrestige / 10000.0)
    }

    class Owner(jsonData: JsonData) : Serializable {
        val uid: String = jsonData.optString("uid")
        val name: String = jsonData.optString("name")
        val avatar: String = jsonData.optString("avatar")
    }
}
