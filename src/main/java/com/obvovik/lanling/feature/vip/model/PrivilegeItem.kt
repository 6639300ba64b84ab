/*
 * Holds one privilege entry read from JsonData: a name, a description, lit and unlit icon URLs, a
 * frame icon URL and a litStatus flag, all fixed at construction, with list view type 0.
 */
package com.obvovik.lanling.feature.vip.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class PrivilegeItem(jsonData: JsonData) : ViewItem, Serializable {

    val id = jsonData.optString("id")

    val iconUrl = jsonData.optString("iconUrl")

    val notLitIconUrl = jsonData.optString("notLitIconUrl")

    val litStatus: Boolean = jsonData.optBoolean("litStatus")

    val name = jsonData.optString("name")

    val description = jsonData.optString("description")

    val frameIconUrl = jsonData.optString("frameIconUrl")

    override fun getViewType(): Int {
        return 0
    }
}
