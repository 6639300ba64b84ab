package com.obvovik.lanling.feature.family.data

import app.net2.RequestBuilder
import app.font.ApiUrls
import app.family.model.RankInfo
import com.obvovik.lanling.event.family.prestige.FamilyPrestigeBoardTop3Event
import com.obvovik.lanling.event.family.prestige.FamilyPrestigeListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

/**
 * 家族的声望榜列表
 */
class PrestigeListData(private val requestTag: Any, val familyId: String, val boardType: String)
    : ListData<RankInfo, Any>() {
    override fun doQueryData() {
        val builder = RequestBuilder.create(FamilyPrestigeListEvent::class.java)

        builder.requestData.setRequestUrl(ApiUrls.FAMILY_PRESTIGE_LIST)
        builder.requestData.addQueryData("familyId", familyId)
        builder.requestData.addQueryData("timeType", boardType)
        // The first page's top three are not held in the list, so a later page starts three rows
        // past the held ones.
        builder.requestData.addQueryData("start", if (listPageInfo.isFirstPage()) 0 else listPageInfo.dataList.size + 3)
        builder.requestData.addQueryData("count", listPageInfo.pageSize)

        builder.request.setRequestHandler(object : RequestDefaultHandler<FamilyPrestigeListEvent, JsonData>() {
            override fun processOriginData(originData: JsonData): FamilyPrestigeListEvent {
                val data = originData.optJson("data")
                val listData = data.optJson("list")

                val offset: Int
                // Ranks continue across pages: on the first page they start at 0, later pages
                // start after the rows already held and the top three, e.g. 17 held rows make the
                // next page start at 20.
                if (listPageInfo.isFirstPage())
                    offset = 0
                else
                    offset = listPageInfo.dataList.size + 3

                var list: MutableList<RankInfo> = mutableListOf()
                listData.toList().forEachIndexed { index, json -> list.add(RankInfo(index + offset, json)) }

                val topList: MutableList<RankInfo>

                // 第一页的前三名单独发出，其余的进入列表
                if (listPageInfo.isFirstPage()) {
                    topList = mutableListOf()
                    for (i in 0 until Math.min(3, list.size))
                        topList.add(list[i])

                    // The top-three event is posted before the list page is stored, so it arrives
                    // ahead of the list event.
                    FamilyPrestigeBoardTop3Event(requestTag, topList).post()

                    // subList is a view backed by the full list, not a copy.
                    list = if (list.size > 3) list.subList(3, list.size) else mutableListOf()
                }

                // Later pages pass every row to the paging base; the first page passes only rows
                // from the fourth on.
                onDataLoaded(data, list)

                return FamilyPrestigeListEvent(requestTag)
            }

            // The event may be null here, so posting is skipped then.
            override fun onRequestFinish(event: FamilyPrestigeListEvent?) {
                event?.post()
            }
        })
        builder.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
