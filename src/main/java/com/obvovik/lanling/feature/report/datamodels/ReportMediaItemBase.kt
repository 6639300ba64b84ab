package com.obvovik.lanling.feature.report.datamodels

import `in`.srain.cube.views.list.ListPositionedItemBase

/**
 * Root type for report media list items, keyed by view position.
 */
abstract class ReportMediaItemBase(viewPosition: Int) : ListPositionedItemBase(viewPosition)
