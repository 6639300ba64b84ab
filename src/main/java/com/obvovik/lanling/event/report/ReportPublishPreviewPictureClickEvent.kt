/*
 * Carries the clicked ReportMediaImageItem from the report publish preview to its listeners.
 */
package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseEvent
import com.obvovik.lanling.feature.report.datamodels.ReportMediaImageItem

class ReportPublishPreviewPictureClickEvent(val item: ReportMediaImageItem) :
    BaseEvent()
