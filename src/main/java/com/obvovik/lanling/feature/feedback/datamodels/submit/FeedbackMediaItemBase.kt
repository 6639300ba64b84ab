/*
 * Common parent of feedback media items; it only passes the list position to
 * ListPositionedItemBase.
 */
package com.obvovik.lanling.feature.feedback.datamodels.submit

import `in`.srain.cube.views.list.ListPositionedItemBase

abstract class FeedbackMediaItemBase(position: Int) : ListPositionedItemBase(position)
