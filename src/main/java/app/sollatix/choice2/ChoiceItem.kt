/*
 * Holds one option's type and image url read from JSON, as a list item whose view type is always
 * 0.
 */
package app.sollatix.choice2

import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

/**搭讪选项标签*/
class ChoiceItem(json: JsonData) :
    ViewItem {

    override fun getViewType(): Int {
        return 0
    }

    /**标签类型*/
    @JvmField
    val type: String? = json.optString("type")

    /**标签URL*/
    @JvmField
    val url: String? = json.optString("url")
}
