package com.obvovik.lanling.feature.report.datamodels

import base.ui.list.ViewItem
import `in`.srain.cube.views.list.ListPositionedItemBase

/**
 * Root type for report media list items, keyed by view position; a ViewItem, so the list adapter
 * draws each with the holder of its view type (image tile 0, add tile 1).
 */
abstract class ReportMediaItemBase(viewPosition: Int) : ListPositionedItemBase(viewPosition), ViewItem
