/*
 * Holds one withdrawal record from JSON for a list row. Two fields are reshaped for display, and
 * one flag tracks whether the row is expanded.
 */
package app.coin.model

import android.os.Build
import android.text.Html
import android.text.Spanned
import base.ui.list.ViewItem
import `in`.srain.cube.request.JsonData

class WithdrawRecordItem(val jsonData: JsonData) : ViewItem {

    val createTime = jsonData.optString("ctime")
    /**
     * Spaces become line breaks, so "date time" shows on two lines.
     */
    val updateTime = jsonData.optString("utime").replace(' ', '\n')
    val money = jsonData.optString("money")
    val productName = jsonData.optString("productName")
    val status = jsonData.optString("status")
    /**
     * The HTML is parsed once, at construction. API 24 and up use the legacy mode flag, and older
     * devices use the one-argument form.
     */
    val detailDesc: Spanned = jsonData.optString("detailDesc").let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(it)
        }
    }

    /**
     * The expanded flag lives on the item, not the view, so a recycled row shows the state of the
     * item it currently binds.
     */
    var expanded = false

    override fun getViewType() = 0
}
