/*
 * Pages through the muted members of one family and builds each row as a MutedUserItem bound to
 * that familyId. Every finished page posts a MuteMemberListEvent carrying this instance's own tag.
 * The companion's dismissMute sends a separate request whose result goes through
 * DismissMuteHandler, independent of any list instance or its paging state.
 */
package com.obvovik.lanling.feature.family.data.mutemember

import app.net2.RequestBuilder
import app.font.ApiUrls
import app.family.userinfo.MutedUserItem
import com.obvovik.lanling.event.family.mutemember.MuteMemberListEvent
import com.obvovik.lanling.event.family.mutemember.MuteMemberDismissMuteEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class MuteMemberListData(val familyId: String) : ListData<MutedUserItem, Any>() {

    /**
     * Created once per instance and returned by getRequestTag, so list events from two instances
     * carry different tags.
     */
    private val requestTag = Any()

    override fun doQueryData() {
        val builder = RequestBuilder.create(MuteMemberListEvent::class.java)

        builder.requestData.setRequestUrl(ApiUrls.FAMILY_MUTE_MEMBER_LIST)
        builder.requestData.addQueryData("familyId", familyId)

        // Page position and size come from listPageInfo, so the same call serves both the first
        // and later pages.
        listPageInfo.addPageParams(builder.requestData)

        builder.request.setRequestHandler(object : RequestDefaultHandler<MuteMemberListEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): MuteMemberListEvent {
                val json = originData.optJson("data")

                // Rows are stored before the event is posted in onRequestFinish. An empty or
                // missing list still reaches onDataLoaded.
                onDataLoaded(json, json.optJson("list").toList().map { MutedUserItem(familyId, it) })

                return MuteMemberListEvent(requestTag)
            }

            override fun onRequestFinish(data: MuteMemberListEvent) {
                data.post()
            }
        })
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }

    companion object {
        /**
         * Lifts the mute of uid in familyId; DismissMuteHandler posts a MuteMemberDismissMuteEvent
         * naming both, which the muted-member list uses to drop the row.
         */
        @JvmStatic
        fun dismissMute(familyId: String, uid: String) {
            // No request tag is kept here; the handler tags its own event.
            val builder = RequestBuilder.create<MuteMemberDismissMuteEvent>(MuteMemberDismissMuteEvent::class.java)
            builder.requestData.setRequestUrl(ApiUrls.FAMILY_DISMISS_MUTE_URL)
            builder.requestData.addQueryData("familyId", familyId)
            builder.requestData.addQueryData("uid", uid)
            builder.setRequestHandler(DismissMuteHandler(familyId, uid))
            builder.enqueue()
        }
    }
}
