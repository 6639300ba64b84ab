/*
 * Wraps a single tag string as a list row of view type 0.
 */
package app.profile.model

import base.ui.list.ViewItem

/**
 * 标签
 */
class TagItem(val tag: String) : ViewItem {

    override fun getViewType(): Int {
        return 0
    }
}
