/*
 * Wraps a single image string as a list row of view type 0.
 */
package app.profile.model

import base.ui.list.ViewItem

/**
 * 图片
 */
class ImageItem(val image: String) : ViewItem {

    override fun getViewType(): Int {
        return 0
    }
}
