/*
 * List row model that keeps its source JSON and reads four strings from it; every instance reports
 * view type 0.
 */
package com.obvovik.lanling.event.rallalia

import `in`.srain.cube.request.JsonData

import base.ui.list.ViewItem

class RallaLiaManItem(val jsonData: JsonData) : ViewItem {
    val id = jsonData.optString("id")
    val name = jsonData.optString("name")
    val avatar = jsonData.optString("avatar")
    val soliloquy = jsonData.optString("soliloquy")

    override fun getViewType(): Int {
        return 0
    }
}
