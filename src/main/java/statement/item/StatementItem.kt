/*
 * Reads a statement's id and text from JSON into a list item of view type 0.
 */
package statement.item

import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

/**
 * @description 声明
 */
class StatementItem(jsonData: JsonData) : ViewItem {
    @JvmField
    val id: String = jsonData.optString("id")
    @JvmField
    val statement: String = jsonData.optString("statement")

    init {
        // 返回值未使用
        jsonData.optInt("frequency")
    }

    override fun getViewType(): Int = 0
}
