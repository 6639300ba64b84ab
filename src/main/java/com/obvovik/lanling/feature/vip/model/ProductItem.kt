package com.obvovik.lanling.feature.vip.model

import android.graphics.Color
import android.text.TextUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

/**
 * Parses one product of a VIP level; unlike the other fields, vipInfo is supplied by the caller,
 * and VipProduct gives every product of a level the same instance. The tag's colors treat empty or
 * unparsable strings as 0, and isSelect is the only mutable field.
 */
class ProductItem(jsonData: JsonData, val vipInfo: VipInfo) : ViewItem, Serializable {
    val id = jsonData.optString("id")
    val price = jsonData.optString("price")
    val duration = jsonData.optString("duration")
    val subject = jsonData.optString("subject")

    val vipTag: VipTag = VipTag(jsonData.optJson("vipTag"))

    val highlight = jsonData.optBoolean("highlight")
    var isSelect: Boolean = false

    class VipTag(jsonData: JsonData) : Serializable {
        val desc = jsonData.optString("tagDesc")

        /**
         * An empty or invalid color string gives 0, which the valid check below reads as "no
         * background".
         */
        private fun parseColor(color: String): Int {
            return if (color.isEmpty()) {
                0
            } else try {
                Color.parseColor(color)
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

        val tagBackgroundColor = parseColor(jsonData.optString("tagColor"))

        val tagTextColor = parseColor(jsonData.optString("tagTextColor"))

        /**
         * Depends on being declared after desc and tagBackgroundColor, which it reads during
         * initialization; the text color is not checked.
         */
        val valid: Boolean = !TextUtils.isEmpty(desc) && tagBackgroundColor != 0
    }

    override fun getViewType(): Int {
        return 0
    }
}
