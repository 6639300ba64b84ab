/*
 * Parses an emoji response in which each "emoticonsInfos" entry becomes an EmojiGroup, and each of
 * that group's emojis carries the group's type. Emojis from the first two groups are then combined
 * and wrapped in a Data object with the fixed type and icon "custom".
 */
package com.obvovik.lanling.event.avroom

import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class AVRoomGameDynamicEmojiEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    class EmojiGroup(jsonData: JsonData) : Serializable {
        val type: String = jsonData.optString("type")
        val icon: String = jsonData.optString("icon")
        /**
         * type is declared above list because each Emoji is built with it, and properties
         * initialise in order.
         */
        val list: List<Emoji> = ViewUtils.convertToList(jsonData.optJson("list").toList()) {
            Emoji(it, type)
        }
    }

    class Data(emojiList: List<Emoji>) : Serializable {
        val type: String = "custom"
        val icon: String = "custom"
        @OptIn(ExperimentalStdlibApi::class)
        val list: List<Emoji>

        init {
            // Copies emojiList into a new list, so later changes to the passed list are not seen
            // here.
            list = buildList {
                emojiList.forEach {
                    add(it)
                }
            }
        }
    }

    val list: List<EmojiGroup> = ViewUtils.convertToList(jsonData.optJson("emoticonsInfos").toList()) {
        EmojiGroup(it)
    }

    // Emojis of the first two groups merged into one list
    val mergedEmojis: List<Emoji> = if (list.size >= 2) {
        val item1 = list[0].list
        val item2 = list[1].list
        (item1 + item2).toMutableList()
    } else {
        // With fewer than two groups the result is empty, even when one group has emojis.
        arrayListOf()
    }
    /**
     * Must follow mergedEmojis, because properties initialise in declaration order.
     */
    val item = Data(mergedEmojis)

    class Emoji(jsonData: JsonData, val type: String) : Serializable {
        val icon: String = jsonData.optString("staticImage")
        val name: String = jsonData.optString("name")
        val loop: Boolean = jsonData.optBoolean("shouldLoop")
        val svgaList: List<String> = ViewUtils.convertAsList(jsonData.optJson("svgaKeys").asList<String>()) { it: String -> it }
    }
}
