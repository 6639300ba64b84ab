/*
 * Parses one VIP level page from JsonData. The VipInfo is read from the same top-level object as
 * the lists, every entry of "productList" becomes a ProductItem holding that one VipInfo, and
 * "privilegeList" is mapped through PrivilegeItemParser. The four getters each build a new image
 * request from one of vipInfo's icons at fixed sizes: 132x132, 120x90, 120x90 and 80x20 dp.
 */
package com.obvovik.lanling.feature.vip.model

import app.image.DraweeImageRequest as ImageLoadParam
import app.support.kotlin.ext.mapItems
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import io.reactivex.functions.Function

class VipProduct(jsonData: JsonData) : Serializable {
    val vipInfo = VipInfo(jsonData)
    /**
     * Every product shares this single vipInfo instance, which lets selectProductByType match a
     * product page by vipInfo.type.
     */
    val products = jsonData.optJson("productList").mapItems { ProductItem(it, vipInfo) }
    val privileges = jsonData.optJson("privilegeList").mapItems(PrivilegeItemParser)
    val currentNum = jsonData.optLong("currentNum")
    val difference = jsonData.optString("difference")
    val expireDaysDesc = jsonData.optString("expireDaysDesc")//有效期信息
    val nextVipName = jsonData.optString("nextVipName")//下一个vip等级名字

    fun getIconImageLoadParam(): ImageLoadParam {
        val builder = ImageLoadParam.Builder()
                .setSource(vipInfo.icon)
                .setWidthInDP(132)
                .setHeightInDP(132)
        return builder.build()
    }

    fun getLeftIconImageLoadParam(): ImageLoadParam {
        val builder = ImageLoadParam.Builder()
                .setSource(vipInfo.leftIcon)
                .setWidthInDP(120)
                .setHeightInDP(90)
        return builder.build()
    }

    fun getRightIconImageLoadParam(): ImageLoadParam {
        val builder = ImageLoadParam.Builder()
                .setSource(vipInfo.rightIcon)
                .setWidthInDP(120)
                .setHeightInDP(90)
        return builder.build()
    }

    fun getTipImageLoadParam(): ImageLoadParam {
        val builder = ImageLoadParam.Builder()
                .setSource(vipInfo.tipIcon)
                .setWidthInDP(80)
                .setHeightInDP(20)
        return builder.build()
    }

    /**
     * A singleton that mapItems calls with each privilege element; it builds one PrivilegeItem per
     * element.
     */
    object PrivilegeItemParser : Function<JsonData, PrivilegeItem?> {
        override fun apply(data: JsonData): PrivilegeItem? {
            return PrivilegeItem(data!!)
        }
    }
}
