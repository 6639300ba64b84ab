/*
 * Marks the add-media slot among feedback media items, reporting view type 1.
 */
package com.obvovik.lanling.feature.feedback.datamodels.submit

class FeedbackMediaAddItem(position: Int) : FeedbackMediaItemBase(position) {
    override fun getViewType(): Int = 1
}
