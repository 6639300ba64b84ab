/*
 * Guard row with view type 2; all of its data comes from GuardItemBase.
 */
package app.guard.item

import `in`.srain.cube.request.JsonData

class GuardLevelItem(jsonData: JsonData) : GuardItemBase(jsonData) {

    override fun getViewType(): Int {
        return 2
    }
}
