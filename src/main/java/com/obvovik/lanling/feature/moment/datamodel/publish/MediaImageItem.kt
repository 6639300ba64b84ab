/*
 * Positioned media item with a path that reports view type 0 and prepares its own image load
 * request.
 */
package com.obvovik.lanling.feature.moment.datamodel.publish

import app.image.DraweeImageRequest as ImageLoadParam

class MediaImageItem(position: Int, path: String) : MediaCommonItem(position, path) {

    /**
     * Built once per item at construction from the same path, sized 80 by 80 with corner radius 8.
     */
    val imageLoadParam: ImageLoadParam = ImageLoadParam.newBuilder().run {
        setSource(path)
        setWidth(80)
        setHeight(80)
        setCornerRadius(8F)
        build()
    }

    override fun getViewType(): Int {
        return 0
    }
}
