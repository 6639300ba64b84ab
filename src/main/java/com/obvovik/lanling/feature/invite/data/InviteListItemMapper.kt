/*
 * Turns each raw JSON row into an InviteItemModel by passing the whole row to its constructor.
 */
package com.obvovik.lanling.feature.invite.data

import app.invite.item.InviteItemModel
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object InviteListItemMapper : Function<JsonData, InviteItemModel> 
{
    override fun apply(origin: JsonData): InviteItemModel = InviteItemModel(origin)
}
