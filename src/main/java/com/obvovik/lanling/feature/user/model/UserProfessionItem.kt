/*
 * Wraps one profession entry for a positioned list: holds its name and its sub-profession strings
 * mapped to NameItem objects, plus an in-memory selected flag.
 */
package com.obvovik.lanling.feature.user.model

import app.util.ViewUtils
import app.profile.model.NameItem
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase
import io.reactivex.functions.Function

class UserProfessionItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {
    /**
     * Stateless, so one shared object serves every item.
     */
    object SubProfessionMapper: Function<String, NameItem> {
        override fun apply(jsonData: String): NameItem {
            return NameItem(jsonData)
        }
    }

    val name = jsonData.optString("profession")
    val subProfessionLList = ViewUtils.mapList(jsonData.optJson("subProfessionList").asList(),SubProfessionMapper)
    var selected = false

    /**
     * All items share view type 0.
     */
    override fun getViewType(): Int {
        return 0
    }
}
