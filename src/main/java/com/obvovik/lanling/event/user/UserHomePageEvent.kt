/*
 * Parses a user home page response into fields that are read once, at construction, from the
 * nested user object and from top-level sections: relationship flags, charm and generosity, guard,
 * gift wall, family and official propaganda. The icon image requests for charm and generosity are
 * also built once during construction. GuardInfo, by contrast, builds its avatar and level
 * requests again on every property read. Constructing the event also stores the parsed user in
 * UserCache.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.vip.model.VipInfo
import com.bellenor.coudui.R

import app.fate.model.OnlineInfo
import app.profile.model.GiftItem
import app.profile.model.ImageItem
import app.profile.model.TagItem
import app.image.DraweeImageRequest
import app.image.UserAvatarRequest
import app.ui.common.UserCache
import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class UserHomePageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        const val FAMILY_STATUS_NORMAL = "normal"
        const val FAMILY_STATUS_HIDE = "hide"
        const val FAMILY_STATUS_INVITED = "invited"
    }

    /**
     * Some fields are read from this nested "user" object and others from the top-level response,
     * for example age from user but subscribe from the top level, so keep the right source when
     * adding fields.
     */
    val userJsonData = jsonData.optJson("user")
    val lantaRenOpen = userJsonData.optBoolean("lantaRen")
    val liveRoomOpen = userJsonData.optBoolean("liveRoom")
    val user: User = User.fromJson(userJsonData)
    val cancellation = jsonData.optString("cancellation")
    val verify: String = userJsonData.optString("verify")
    val giftWallLightUp = jsonData.optString("giftWallLightUp")

    val age = userJsonData.optInt("age")
    val subscribe = jsonData.optBoolean("subscribe")
    val black = jsonData.optBoolean("black")
    val soliloquy: String = jsonData.optString("soliloquy")

    val distance: String = jsonData.optString("distance")
    val vipInfo = VipInfo(jsonData.optJson("vipInfo"))
    val photos: List<String> = jsonData.optJson("photos").asList<String>()
    val tags = ViewUtils.convertToList(jsonData.optJson("tags").asList<String>()) { tag -> TagItem(tag) }
    val feedImages: List<ImageItem> = ViewUtils.convertToList(jsonData.optJson("feedImages").asList<String>()) { ImageItem(it) }
    val feedCount = jsonData.optString("feedCount")
    val charmingInfo = jsonData.optJson("charmInfo")
    val charmingIcon = charmingInfo.optString("icon")
    val charmingNum = charmingInfo.optInt("value")
    val generosityInfo = jsonData.optJson("generosityInfo")
    val generosityNum = generosityInfo.optInt("value")
    val generosityIcon = generosityInfo.optString("icon")
    /**
     * True when either value is negative, so both are hidden together; for example charm 120 with
     * generosity -1 gives true.
     */
    val hidingCharmingAndGenerosity = charmingNum < 0 || generosityNum < 0
    /**
     * GuardInfo is an inner class so that its getters can check the outer user to pick the
     * placeholder for the user's own page or for someone else's.
     */
    val guardInfo = GuardInfo(jsonData.optJson("guardInfo"))
    val giftWallList = ViewUtils.convertJsonToList(jsonData.optJson("giftWall")) { itemData -> GiftItem(itemData) }
    val onlineInfo = OnlineInfo(jsonData.optJson("onlineInfo"))
    /**
     * Status, family details and level icon all come from the same "family" object.
     */
    val familyStatus = jsonData.optJson("family").optString("status")
    val familyInfo = Family(jsonData.optJson("family").optJson("familyInfo"))
    val levelIcon = jsonData.optJson("family").optString("levelIcon")

    /**
     * The ring, couple users, date and router below are all read from this one
     * "officialPropaganda" object.
     */
    val officialPropaganda = jsonData.optJson("officialPropaganda")
    val officialStatus = officialPropaganda.optBoolean("status")
    val manUser = User.fromJson(officialPropaganda.optJson("manUser"))
    val womanUser = User.fromJson(officialPropaganda.optJson("womanUser"))
    val officialRingPic = officialPropaganda.optString("officialRingPic")
    val proposeDay = officialPropaganda.optString("proposeDay")
    val router = officialPropaganda.optString("router")
    val ringName = officialPropaganda.optString("ringName")

    val labels: List<LabelsEvent.TitleLabel> = ViewUtils.convertJsonToList(jsonData.optJson("labels")) { LabelsEvent.TitleLabel(it) }

    /**
     * Relies on generosityIcon being initialized earlier in declaration order; the icon is
     * requested at 80x24 dp, and emptyOnError is set for when the load fails.
     */
    val generosityIconLoadParam = DraweeImageRequest.Builder().apply {
        setSource(generosityIcon)
        width = ViewUtils.dpToPx(80).toInt()
        height = ViewUtils.dpToPx(24).toInt()
        emptyOnError = true
    }.build()

    /**
     * Same 80x24 dp request as the generosity one, built from charmingIcon, which is initialized
     * above.
     */
    val charmingIconLoadParam = DraweeImageRequest.Builder().apply {
        setSource(charmingIcon)
        width = ViewUtils.dpToPx(80).toInt()
        height = ViewUtils.dpToPx(24).toInt()
        emptyOnError = true
    }.build()

    inner class GuardInfo(jsonData: JsonData) {
        val guardUser = User.fromJson(jsonData.optJson("user"))
        val levelIcon = jsonData.optString("levelIcon")
        val needCoin = jsonData.optInt("needCoin")

        // A new request is built on each read; with no guard user it is a 64 dp circular bundled
        // drawable, otherwise the guard's circular avatar at size 80.
        val guardAvatarLoadParam: DraweeImageRequest
            get() {
                return if (guardUser.isNobody()) {
                    DraweeImageRequest.Builder().apply {
                        // Chooses the self placeholder when the page belongs to the current user,
                        // and the other placeholder when it does not.
                        setResourceId(if (user.isSelf()) {
                            R.drawable.user_guard_me_default_icon
                        } else {
                            R.drawable.user_guard_other_default_icon
                        })
                        setWidthInDP(64)
                        setHeightInDP(64)
                        circle = true
                    }.build()
                } else {
                    UserAvatarRequest.Builder().apply {
                        setUserCircle(guardUser, 80)
                    }.build()
                }
            }


        // When levelIcon is empty, a bundled placeholder is used instead of a URL; both branches
        // use the same 100x30 dp size.
        val guardLevelLoadParam: DraweeImageRequest
            get() {
                return if (levelIcon.isEmpty()) {
                    DraweeImageRequest.Builder().apply {
                        setResourceId(R.drawable.user_guard_level_place_holder_icon)
                        setWidthInDP(100)
                        setHeightInDP(30)
                    }.build()
                } else {
                    DraweeImageRequest.Builder().apply {
                        setSource(levelIcon)
                        setWidthInDP(100)
                        setHeightInDP(30)
                    }.build()
                }
            }

    }


    /**
     * Runs after every property initializer above it, so user is already parsed when it goes into
     * the shared cache.
     */
    init {
        UserCache.INSTANCE.putUser(user)
    }

}
