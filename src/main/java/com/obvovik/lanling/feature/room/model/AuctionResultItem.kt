/*
 * Parses one auction result entry from JSON into a list row, reading the user, the relation info
 * and two user flags in the init block. The row always reports view type 0.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class AuctionResultItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {

    var user: User

    var relationVO: RelationVO

    var verified: Boolean

    var generosityLevel: Int

    override fun getViewType(): Int = 0

    init {
        val userData = jsonData.optJson("user")
        user = User.fromJson(userData)
        val relationVOData = jsonData.optJson("relationVO")
        relationVO = RelationVO(relationVOData)
        // verified and generosityLevel come from the nested user object, not the top level, so
        // userData is read twice: once by User.fromJson and once here.
        verified = userData.optBoolean("verified")
        generosityLevel = userData.optInt("generosityLevel")
    }

    /**
     * Holds three relation values, each read as a string from the relationVO object and exposed as
     * a plain Java field through JvmField.
     */
    class RelationVO(jsonData: JsonData) {
        @JvmField
        var giftInfo = jsonData.optString("giftInfo")

        @JvmField
        var auctionRelation = jsonData.optString("auctionRelation")

        @JvmField
        var remain = jsonData.optString("remain")
    }

}
