/*
 * A positioned list item that holds one text string and always reports view type 0.
 */
package com.obvovik.lanling.feature.chat.model

import `in`.srain.cube.views.list.ListPositionedItemBase

class ChatAutoFillItem constructor(position: Int, val text: String) :
    ListPositionedItemBase(position) {
    override fun getViewType(): Int {
        return 0
    }
}
