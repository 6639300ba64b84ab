/*
 * Base for media list entries that carry a file path.
 */
package com.obvovik.lanling.feature.report.datamodels

abstract class ReportMediaCommonItem(viewPosition: Int, val path: String) : ReportMediaItemBase(viewPosition)
