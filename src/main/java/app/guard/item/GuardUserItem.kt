/*
 * Guard row with view type 1; all of its data comes from GuardItemBase.
 */
package app.guard.item

import `in`.srain.cube.request.JsonData

class GuardUserItem(jsonData: JsonData) : GuardItemBase(jsonData) {

    override fun getViewType(): Int {
        return 1
    }
}
