/*
 * Parses one purchasable product from JsonData into display fields, along with a nested tag whose
 * colors come from strings. Every field except isSelect is fixed at construction; isSelect is
 * mutable selection state. As a list item it always reports view type 0.
 */
package com.obvovik.lanling.feature.vip.model

import android.graphics.Color
import android.text.TextUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class MineProductItem(jsonData: JsonData) : ViewItem, Serializable {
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
         * Returns 0 for both empty and unparsable strings, so 0 means "no color". Note that a
         * fully transparent "#00000000" also yields 0.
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
         * Must stay below desc and tagBackgroundColor, since it reads them during initialization.
         * The text color is not part of the check.
         */
        val valid: Boolean = !TextUtils.isEmpty(desc) && tagBackgroundColor != 0
    }

    override fun getViewType(): Int {
        return 0
    }
}
