/*
 * Image entry in the report media list, using view type 0. Each item builds its load request once:
 * 72 by 72 with a corner radius of 8.
 */
package com.obvovik.lanling.feature.report.datamodels

import app.image.DraweeImageRequest as ImageLoadParam

class ReportMediaImageItem(viewPosition: Int, path: String) :
    ReportMediaCommonItem(viewPosition, path) {
    val imageLoadParam: ImageLoadParam = ImageLoadParam.Builder()
        .setSource(path)
        .setWidth(72)
        .setHeight(72)
        .setCornerRadius(8.0f)
        .build()

    override fun getViewType(): Int {
        return 0
    }
}
