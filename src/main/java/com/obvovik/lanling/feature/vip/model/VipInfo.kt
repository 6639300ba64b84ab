/*
 * Describes a VIP level: its name, type, several icon URLs and a privilege title, all read once
 * from JsonData. isVip is derived from type at construction. Three image requests are built on
 * demand from the icons, each call creating a new object. toJson writes only name, type, icon,
 * tipIcon and iconWithTip, so a VipInfo rebuilt from that output does not get leftIcon, rightIcon
 * or privilegeTitle back.
 */
package com.obvovik.lanling.feature.vip.model

import android.text.TextUtils
import app.context.CommonHelper
import app.image.DraweeImageRequest as ImageLoadParam
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class VipInfo(jsonData: JsonData) : Serializable {
    val name = jsonData.optString("name")

    val type = jsonData.optString("type")

    val icon = jsonData.optString("icon")

    val leftIcon = jsonData.optString("leftIcon")

    val rightIcon = jsonData.optString("rightIcon")

    val tipIcon = jsonData.optString("tipIcon")

    val iconWithTip = jsonData.optString("iconWithTip")

    /**
     * Computed once, so it is true exactly when the parsed type is non-empty.
     */
    val isVip = !TextUtils.isEmpty(type)

    /**
     * Uses iconWithTip at 40x16, while imageLoadParamWithName uses icon at 44x22; both go through
     * the same CommonHelper.buildFromBuilder call.
     */
    fun getImageLoadParamWithIcon(): ImageLoadParam {
        val builder = ImageLoadParam.Builder()
        builder.setEmptyOnError(true)
        return CommonHelper.buildFromBuilder(builder, iconWithTip, 40, 16)
    }

    val imageLoadParam: ImageLoadParam
        get() {
            val builder = ImageLoadParam.Builder()
                    .setEmptyOnError(true)
                    .setSource(icon)
                    .setWidthInDP(24)
                    .setHeightInDP(24)
            return builder.build()
        }

    val imageLoadParamWithName: ImageLoadParam
        get() {
            val builder = ImageLoadParam.Builder()
            builder.setEmptyOnError(true)
            return CommonHelper.buildFromBuilder(builder, icon, 44, 22)
        }

    val privilegeTitle: String = jsonData.optString("privilegeTitle")

    fun toJson(): JsonData {
        val map = JsonData.newMap()
        map.put("name", name)
        map.put("type", type)
        map.put("icon", icon)
        map.put("tipIcon", tipIcon)
        map.put("iconWithTip", iconWithTip)
        return map
    }
}
