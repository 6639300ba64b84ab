/*
 * Holds one wearable dress item read from a JSON object, plus a wearStatus flag given by the
 * caller, and shows it in list adapters as a ViewItem. Each field is read once, at construction,
 * with optString.
 */
package com.obvovik.lanling.feature.prirolio.base

import com.bellenor.coudui.R

import `in`.srain.cube.request.JsonData

import java.io.Serializable

import base.ui.list.ViewItem

/**
 * wearStatus does not come from this item's JSON. The request classes read one page-wide value and
 * pass it to every bean on that page.
 */
open class BaseDressBean(jsonData: JsonData, var wearStatus: Boolean) : ViewItem, Serializable {
    var name: String = jsonData.optString("name")
    var uniqueKey: String = jsonData.optString("uniqueKey")
    var dynamic: String = jsonData.optString("dynamic") // 动态还是静态
    var icon: String = jsonData.optString("icon") // 预览图
    var wearType: String = jsonData.optString("wearType") // 是否被穿着 PUT_ON代表穿着
    var expireDate: String = jsonData.optString("expireDate") // 过期日期
    var productId: String = jsonData.optString("productId") // 产品id
    /**
     * 是否选中，此字段客户端使用
     */
    var isChoose: Boolean = wearType == PUT_ON

    /**
     * @param isSelected 已经选中
     */
    fun getButtonDisplay(isSelected: Boolean): Int {
        // Returns a string resource id. When the item is selected, wearStatus picks between two
        // labels. When it is not selected, one label is returned no matter what wearStatus is.
        return if (isSelected) {
            // 显示不同的内容，已经穿了显示"更换" 还没有穿的，显示"穿戴"
            if (wearStatus) R.string.my_address_change_install else R.string.my_address_start_wear
        } else {
            R.string.my_address_uninstall
        }
    }

    /**
     * 在Adapter中区分类型
     */
    override fun getViewType(): Int {
        // Every instance reports type 0, so the subclasses share one adapter view type unless they
        // override this.
        return 0
    }

    /**
     * isChoose matches wearType against PUT_ON exactly, and the match is case-sensitive.
     */
    companion object {
        const val TAKE_OFF = "take_off"
        const val PUT_ON = "put_on"
    }
}
