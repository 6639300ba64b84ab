/*
 * Wraps a withdraw-list response in an InvitationWithDrawListEvent that carries the given request
 * tag and the whole raw JSON. It posts that event when the request finishes and skips a null
 * result.
 */
package com.obvovik.lanling.feature.inviteback.data

import com.obvovik.lanling.event.inviteback.InvitationWithDrawListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class InvitationBannerWithDrawListHandler constructor(private val requestTag: Any) : RequestDefaultHandler<InvitationWithDrawListEvent, JsonData>() 
{
    override fun processOriginData(originData: JsonData): InvitationWithDrawListEvent 
    {
        return InvitationWithDrawListEvent(requestTag, originData)
    }

    override fun onRequestFinish(response: InvitationWithDrawListEvent?) 
    {
        response?.post()
    }
}
