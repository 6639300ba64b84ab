/*
 * Media list entry for the add tile, using view type 1.
 */
package com.obvovik.lanling.feature.report.datamodels

class ReportMediaAddItem(viewPosition: Int) : ReportMediaItemBase(viewPosition) {
    override fun getViewType(): Int {
        return 1
    }
}
