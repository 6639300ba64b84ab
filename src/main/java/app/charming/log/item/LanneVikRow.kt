/*
 * Turns one JSON record of a charm change into fields ready for display. It keeps the raw totals
 * and builds a colour plus signed, formatted texts, all computed once when the row is constructed.
 */
package app.charming.log.item

import com.bellenor.coudui.R

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

import base.ui.list.ViewItem

class LanneVikRow(jsonData: JsonData) : ViewItem {
    val totalCharm = jsonData.optDouble("totalCharm")
    val changeCharm = jsonData.optDouble("changeCharm")
    val memo = jsonData.optString("memo")
    val createTimeDesc = jsonData.optString("createTimeDesc")

    val changeColor = ViewUtils.getColor(
            when {
                changeCharm > 0 -> R.color.charming_log_change_desc_positive
                else -> R.color.charming_log_change_desc_negative
            }
    )

    /**
     * Only a value above zero gets an added "+"; zero takes the negative colour and no sign.
     */
    val changeSign = when {
        changeCharm > 0 -> "+"
        else -> ""
    }

    val changeDesc = changeSign + ViewUtils.getString(R.string.charming_log_change_desc_suffix, changeCharm)

    val totalDesc = ViewUtils.getString(R.string.charming_log_total_desc_prefix, totalCharm)

    override fun getViewType(): Int = 0
}
