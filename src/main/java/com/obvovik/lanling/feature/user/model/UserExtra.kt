/*
 * Keeps the signed-in user's extra profile and configuration state in one lazily created shared
 * instance, filled from three kinds of server JSON: a config response, a profile response and a
 * push message. Each update method copies the keys it finds into fields and then calls
 * sendUserExtra. sendUserExtra rebuilds the whole saved "user_extra" map from the current fields.
 * The fields it never writes (vipType, membershipOpen, userPermissionValue, userHadRecharge,
 * hideLocation, extraConfig) live only in memory on this instance.
 */
package com.obvovik.lanling.feature.user.model

import android.text.TextUtils
import app.util.ViewUtils
import app.profile.model.UserConfig
import app.profile.model.UserFilter
import app.ui.common.UserSession
import com.obvovik.lanling.event.vip.VipTypeUpdateEvent
import com.obvovik.lanling.feature.vip.model.VipInfo
import `in`.srain.cube.request.JsonData

class UserExtra {
    /*
    用户偏好设置
     */
    var preference: UserFilter = UserFilter(JsonData.newMap())


    /*
     基础配置
     */
    var baseSetting: UserConfig = UserConfig(JsonData.newMap())


    /* 普通认证 verify，默认 unverified */
    var verify: String = "unverified"
    /* 全标签认证 fullVerify，默认 unverified */
    var fullVerify: String = "unverified"
    /**
     * Stays null until a config, profile or push payload, or updateVipInfo, supplies one; while
     * null, sendUserExtra leaves out the "vipInfo" key.
     */
    var vipInfo: VipInfo? = null

    var age: String = ""
    //权限列表
    var permission: List<Long> = ArrayList()
    var userGroup: Map<String, String>? = null

    var vipType: String = ""
    var membershipOpen = false


    /**
     * Replaced whole, never merged, whenever a config or push payload carries "missionInfo".
     */
    var missionInfo: JsonData = JsonData.create("")

    var userPermissionValue = 0L
    var userHadRecharge = false


    var generosityLevel = 1
    var charmLevel = 1
    var nicknameColor = ""

    var newUser = false

    /**
     * config 节点转成的 Map
     */
    var extraConfig: Map<String, Any?>? = null


    /**
     * Reads "permission" and "missionInfo" from the top level and everything else from the nested
     * "config" node; most fields change only when their key is present.
     */
    fun updateFromConfig(jsonData: JsonData) {
        // permission
        if (jsonData.has("permission")) {
            permission = jsonData.optJson("permission").asList()
        }
        //missionInfo
        if (jsonData.has("missionInfo")) {
            missionInfo = jsonData.optJson("missionInfo")
        }
        //配置
        val config = jsonData.optJson("config")
        // Rebuilt from the whole config node on every call, so it only holds keys from the latest
        // config response.
        extraConfig = ViewUtils.toMap(config)
        if (config.has("verify")) {
            verify = config.optString("verify")
        }
        if (config.has("userPermissionValue")) {
            userPermissionValue = config.optLong("userPermissionValue")
        }
        if (config.has("userHadRecharge")) {
            userHadRecharge = config.optBoolean("userHadRecharge")
        }
        if (config.has("fullVerify")) {
            this.fullVerify = config.optString("fullVerify")
        }
        if (config.has("vipType")) {
            vipType = config.optString("vipType")
        }
        // Unlike its neighbours, this has no has() check, so a config without "baseSetting" still
        // replaces any earlier settings with a UserConfig built from the missing node.
        baseSetting = UserConfig(config.optJson("baseSetting"))

        if (config.has("vipInfo")) {
            vipInfo = VipInfo(config.optJson("vipInfo"))
        }
        if (config.has("userGroup")) {
            userGroup = ViewUtils.jsonToMap(config.optJson("userGroup"))
        }
        sendUserExtra()
    }

    /**
     * Replaces vipInfo with no check of the payload, then saves again so the stored map picks up
     * the change.
     */
    fun updateVipInfo(jsonData: JsonData) {
        vipInfo = VipInfo(jsonData)
        sendUserExtra()
    }

    /**
     * Reads from the top level; preference and baseSetting are always rebuilt, the other fields
     * change only on present keys; permission, missionInfo and fullVerify are left untouched.
     */
    fun updateFromProfile(jsonData: JsonData) {
        preference = UserFilter(jsonData.optJson("preference"))
        baseSetting = UserConfig(jsonData.optJson("baseSetting"))
        if (jsonData.has("verify")) {
            verify = jsonData.optString("verify")
        }
        if (jsonData.has("userHadRecharge")) {
            userHadRecharge = jsonData.optBoolean("userHadRecharge")
        }
        if (jsonData.has("vipType")) {
            vipType = jsonData.optString("vipType")
        }
        if (jsonData.has("age")) {
            age = jsonData.optString("age")
        }

        if (jsonData.has("generosityLevel")) {
            generosityLevel = jsonData.optInt("generosityLevel")
        }

        if (jsonData.has("charmLevel")) {
            charmLevel = jsonData.optInt("charmLevel")
        }
        if (jsonData.has("nicknameColor")) {
            nicknameColor = jsonData.optString("nicknameColor")
        }

        if (jsonData.has("newUser")) {
            newUser = jsonData.optBoolean("newUser")
        }
        if (jsonData.has("vipInfo")) {
            vipInfo = VipInfo(jsonData.optJson("vipInfo"))
        }

        sendUserExtra()

    }


    var hideLocation = false
    var hideDistance = false
    var hideFootprint = false

    /**
     * Follows the profile pattern, but verify and vipType are assigned without has() checks, so a
     * push without those keys still overwrites them.
     */
    fun updateFromPush(jsonData: JsonData) {
        preference = UserFilter(jsonData.optJson("preference"))
        baseSetting = UserConfig(jsonData.optJson("baseSetting"))
        verify = jsonData.optString("verify")
        val newVipType = jsonData.optString("vipType")
        // The event is posted before vipType is reassigned so it carries the old and new values: a
        // change from "a" to "b" posts VipTypeUpdateEvent("a", "b"), while equal values post
        // nothing.
        if (!TextUtils.equals(vipType, newVipType)) {
            VipTypeUpdateEvent(vipType, newVipType).post()
        }
        vipType = newVipType
        if (jsonData.has("vipInfo")) {
            vipInfo = VipInfo(jsonData.optJson("vipInfo"))
        }

        if (jsonData.has("charmLevel")) {
            charmLevel = jsonData.optInt("charmLevel")
        }
        if (jsonData.has("nicknameColor")) {
            nicknameColor = jsonData.optString("nicknameColor")
        }
        if (jsonData.has("newUser")) {
            newUser = jsonData.optBoolean("newUser")
        }
        if (jsonData.has("generosityLevel")) {
            generosityLevel = jsonData.optInt("generosityLevel")
        }
        if (jsonData.has("missionInfo")) {
            missionInfo = jsonData.optJson("missionInfo")
        }
        sendUserExtra()
    }

    /**
     * Rebuilds the full map each time, so the save replaces rather than patches; some keys differ
     * from the field names (hideDistance as "hide_distance", hidePointStatistics as
     * "hidePointStatisticsSwitch").
     */
    fun sendUserExtra() {
        val session = UserSession.getInstance()
        val jsonData = JsonData.newMap()

        //偏好设置
        val preferenceJD = JsonData.newMap()
        preferenceJD.put("sex", preference.sex)
        preferenceJD.put("verify", preference.verify)
        preferenceJD.put("minAge", preference.minAge)
        preferenceJD.put("maxAge", preference.maxAge)
        preferenceJD.put("province", preference.province)
        preferenceJD.put("city", preference.city)

        jsonData.put("preference", preferenceJD)

        val baseSettingJD = JsonData.newMap()

        baseSettingJD.put("cupidAndSollatixSwitch", baseSetting.cupidAndSollatixSwitch)
        baseSettingJD.put("showOnTV", baseSetting.showOnTV)
        baseSettingJD.put("avMatchPush", baseSetting.avMatchPush)
        baseSettingJD.put("appInnerNoticeSwitch",baseSetting.appInnerNoticeSwitch)

        val statisticsJD = JsonData.newMap()
        statisticsJD.put("hidePointStatisticsSwitch",baseSetting.pointStatistics.hidePointStatistics)
        statisticsJD.put("pointStatisticsUrl",baseSetting.pointStatistics.pointStatisticsUrl)
        baseSettingJD.put("pointStatisticsConfig", statisticsJD)


        val earningsJD = JsonData.newMap()
        earningsJD.put("hideLiveEarnings",baseSetting.liveEarnings.hideLiveEarnings)
        earningsJD.put("liveEarningUrl",baseSetting.liveEarnings.liveEarningUrl)
        baseSettingJD.put("liveEarnings",earningsJD)

        jsonData.put("baseSetting", baseSettingJD)

        jsonData.put("verify", verify)
        jsonData.put("hide_distance", hideDistance)
        jsonData.put("hide_footprint", hideFootprint)
        jsonData.put("generosityLevel", generosityLevel)
        jsonData.put("charmLevel", charmLevel)
        jsonData.put("nicknameColor", nicknameColor)

        jsonData.put("newUser", newUser)
        jsonData.put("age", age)
        jsonData.put("fullVerify", fullVerify)
        jsonData.put("permission", permission)
        jsonData.put("userGroup", userGroup)
        jsonData.put("missionInfo", missionInfo)
        vipInfo?.let {
            jsonData.put("vipInfo", it.toJson())
        }

        // Stored under a fixed key, so each call overwrites the previous snapshot.
        session.saveExtra("user_extra", jsonData)
    }




    companion object {
        /**
         * Renaming the private getter keeps its JVM name from clashing with the explicit
         * getInstance() below.
         */
        @get:JvmName("lazyInstance") private val instance: UserExtra by lazy {
            UserExtra()
        }

        @JvmStatic
        fun getInstance(): UserExtra {
            return this.instance
        }
    }
}
