/*
 * Positioned media list item that always reports view type 1.
 */
package com.obvovik.lanling.feature.moment.datamodel.publish

class MediaAddItem(position: Int) : MediaItemBase(position) {

    override fun getViewType(): Int {
        return 1
    }
}
