package com.obvovik.lanling.feature.rallalia.data

import com.obvovik.lanling.event.rallalia.RallaLiaManItem

import `in`.srain.cube.request.JsonData

import io.reactivex.functions.Function

/**
 * Adapts each raw JSON entry of the man list into a RallaLiaManItem so the list parser can map
 * items one by one.
 */
class RawItemMapper : Function<JsonData, RallaLiaManItem> {
    override fun apply(rawItem: JsonData): RallaLiaManItem {
        return RallaLiaManItem(rawItem)
    }

    companion object {
        /**
         * One shared instance is enough because the mapper keeps no state.
         */
        @JvmField
        val instance = RawItemMapper()
    }
}
