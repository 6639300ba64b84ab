/*
 * Represents a picked image among feedback media items, with view type 0, and builds its image
 * request once from the path when constructed.
 */
package com.obvovik.lanling.feature.feedback.datamodels.submit

import app.image.DraweeImageRequest

class FeedbackMediaImageItem(position: Int, path: String) : FeedbackMediaCommonItem(position, path) {
    val imageLoadParam: DraweeImageRequest = DraweeImageRequest
            .Builder()
            .setSource(path)
            .setWidth(72)
            .setHeight(72)
            .setCornerRadius(8F)
            .build()

    override fun getViewType(): Int = 0
}
