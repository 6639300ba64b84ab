/*
 * Wraps a single name string as a list row of view type 0.
 */
package app.profile.model

import base.ui.list.ViewItem

/**
 * 名字
 */
class NameItem(val name: String) : ViewItem {

    override fun getViewType(): Int {
        return 0
    }
}
