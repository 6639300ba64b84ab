/*
 * Abstract positioned media item that also carries a path string.
 */
package com.obvovik.lanling.feature.moment.datamodel.publish

abstract class MediaCommonItem(position: Int, val path: String) : MediaItemBase(position)
