/*
 * Shared parent for feedback media items that carry a file path.
 */
package com.obvovik.lanling.feature.feedback.datamodels.submit

abstract class FeedbackMediaCommonItem(position: Int, val path: String) : FeedbackMediaItemBase(position)
