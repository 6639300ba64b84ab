/*
 * List row model for a user parsed from one JSON object; it starts selected, and outside code can
 * change the selection only through toggle.
 */
package com.obvovik.lanling.feature.sollatix.model

import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class QuickSollatixUserItem(jsonData: JsonData) : ViewItem, Serializable {
    val user: User = User.fromJson(jsonData)
    val userProperty: String = jsonData.optString("userProperty")
    val isVerify: Boolean = true
    var selected: Boolean = true
        private set

    override fun getViewType(): Int = 0

    fun toggle() {
        selected = !selected
    }
}
