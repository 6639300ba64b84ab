/*
 * Joins family details that the caller passes in with membership fields parsed from JSON into one
 * serializable object. The init block copies the constructor arguments over the property defaults
 * before it reads the JSON.
 */
package com.obvovik.lanling.event.myprivilege.data.bean

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class MemberShipBean(jsonData: JsonData,hasFamily : Boolean,familyId :String, familyChatId :String): Serializable {
    var hasFamily: Boolean = false
    var familyId: String = ""
    var familyChatId: String = ""
    var expireDate: String
    var membershipOpen: Boolean = false

    var tagText: String

    /**
     * This property is set only when the privileges text is non-empty. Otherwise reading it throws
     * UninitializedPropertyAccessException, so check ::privileges.isInitialized first.
     */
    lateinit var privileges: List<PrivilegeDetailBean>

    init {
        this.hasFamily = hasFamily
        this.familyId = familyId
        this.familyChatId = familyChatId
        expireDate = jsonData.optString("expireDate")
        membershipOpen = jsonData.optBoolean("membershipOpen")
        tagText = jsonData.optString("tagText")
        if(!TextUtils.isEmpty(jsonData.optString("privileges"))){
            privileges = JSON.parseArray(jsonData.optString("privileges"), PrivilegeDetailBean::class.java)
        }
    }

}
