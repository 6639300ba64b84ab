/*
 * Parses a charm level-up payload into a user and its level-up details, and builds image load
 * requests for an avatar and for the level icon at two sizes. The request properties are getters,
 * so each read builds a new request from the parsed data.
 */
package com.obvovik.lanling.feature.charming.model

import app.ui.common.UserData
import app.image.DraweeImageRequest as ImageLoadParam
import app.image.UserAvatarRequest
import app.util.ViewUtils
import com.obvovik.base.model.User
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class CharmingLevel(jsonData: JsonData) : Serializable {
    val user: User = User.fromJson(jsonData.optJson("user"))
    /**
     * Read from the nested "charmingLevelUpInfo" object, whose value, level, icon and message keys
     * fill the fields below. Both icon requests take their source from it.
     */
    val charmingLevelUpInfo: CharmingLevelUpInfo = CharmingLevelUpInfo(jsonData.optJson("charmingLevelUpInfo"))

    inner class CharmingLevelUpInfo(jsonData: JsonData) : Serializable {
        /***魅力值*/
        val num: Int = jsonData.optInt("value")

        /***魅力等级*/
        val level: Int = jsonData.optInt("level")

        /***魅力icon*/
        val levelIcon: String = jsonData.optString("icon")

        /***文案*/
        val message: String = jsonData.optString("message")

    }

    /**
     * Built from the user held by UserData, not the parsed user field. It is drawn as a circle
     * with a white border one dp wide.
     */
    val avatarLoadParam: UserAvatarRequest
        get() {
            val builder = UserAvatarRequest.Builder()
            builder.setUserSquare(UserData.getInstance().currentUser, 96)
            builder.setCircle(true)
            builder.setBorderColor(ViewUtils.getColor(R.color.colorWhite))
            builder.setBorderWidth(ViewUtils.dpToPx(1).toInt())
            return builder.build()
        }

    val levelIconLoadParam: ImageLoadParam
        get() {
            val builder = ImageLoadParam.Builder()
            builder.setWidth(ViewUtils.dpToPx(80).toInt())
            builder.setHeight(ViewUtils.dpToPx(24).toInt())
            builder.setSource(charmingLevelUpInfo.levelIcon)
            return builder.build()
        }

    /**
     * Uses the same icon source as levelIconLoadParam, but at 136 by 128 dp instead of 80 by 24.
     */
    val levelBigIconLoadParam: ImageLoadParam
        get() {
            val builder = ImageLoadParam.Builder()
            builder.setWidth(ViewUtils.dpToPx(136).toInt())
            builder.setHeight(ViewUtils.dpToPx(128).toInt())
            builder.setSource(charmingLevelUpInfo.levelIcon)
            return builder.build()
        }



}
