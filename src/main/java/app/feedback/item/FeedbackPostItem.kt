/*
 * Turns one feedback post's JSON into a list item with its fid, its text and view type 0.
 */
package app.feedback.item

import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class FeedbackPostItem(jsonData: JsonData) : ViewItem {

    val fid: String = jsonData.optString("fid")
    val text: String = jsonData.optString("text")

    override fun getViewType(): Int {
        return 0
    }
}
