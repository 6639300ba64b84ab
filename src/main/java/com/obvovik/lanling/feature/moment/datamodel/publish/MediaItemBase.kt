package com.obvovik.lanling.feature.moment.datamodel.publish

import `in`.srain.cube.views.list.ListPositionedItemBase

/**
 * Root of the publish media list items, each carrying its list position.
 */
abstract class MediaItemBase(position: Int) : ListPositionedItemBase(position)
