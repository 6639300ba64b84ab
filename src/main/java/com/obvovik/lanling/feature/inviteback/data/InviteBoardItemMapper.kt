/*
 * Builds an InviteBoardItem from a JSON row and its index, passing the index to the constructor
 * first.
 */
package com.obvovik.lanling.feature.inviteback.data

import com.obvovik.lanling.feature.inviteback.model.InviteBoardItem
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.BiFunction

object InviteBoardItemMapper : BiFunction<JsonData, Int, InviteBoardItem> 
{
    override fun apply(origin: JsonData, t: Int): InviteBoardItem 
    {
        return InviteBoardItem(t, origin)
    }
}
