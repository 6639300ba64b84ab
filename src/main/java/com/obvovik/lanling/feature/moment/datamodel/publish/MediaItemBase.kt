package com.obvovik.lanling.feature.moment.datamodel.publish

import base.ui.list.ViewItem
import `in`.srain.cube.views.list.ListPositionedItemBase

/**
 * Root of the publish media list items, each carrying its list position and reporting its view type
 * (image or add tile) to the list adapter.
 */
abstract class MediaItemBase(position: Int) : ListPositionedItemBase(position), ViewItem
