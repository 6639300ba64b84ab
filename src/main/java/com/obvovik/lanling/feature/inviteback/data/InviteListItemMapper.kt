/*
 * Maps each raw JSON row to an InviteRecordItem by passing the row to its constructor.
 */
package com.obvovik.lanling.feature.inviteback.data

import app.invite.list.model.InviteRecordItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

object InviteListItemMapper : Function<JsonData, InviteRecordItem> 
{
    override fun apply(t: JsonData): InviteRecordItem 
    {
        return InviteRecordItem(t)
    }
}
