/*
 * Loads one page of the family list for a given type. doQueryData adds the page parameters and the
 * type, and the handler maps each item under data.list to a FamilyInfo tagged with familyType. The
 * page goes to onDataLoaded inside processOriginData, before MainFamilyListEvent is posted. That
 * event carries only the request tag, so the list itself is reached through this ListData.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.MainFamilyListEvent
import app.family.model.FamilyInfo
import app.font.ApiUrls
import app.util.ViewUtils
import app.net2.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class FamilyListData(@JvmField val requestTag: Any, private val familyType: String):ListData<FamilyInfo, Any>() {

    override fun doQueryData() {
        val request = RequestBuilder.create(MainFamilyListEvent::class.java)
        request.requestData.requestUrl = ApiUrls.FAMILY_LIST_URL

        // 分页参数
        listPageInfo.addPageParams(request.requestData)
        request.requestData.addQueryData("type", familyType)

        val handler = object : RequestDefaultHandler<MainFamilyListEvent, JsonData>() {

            override fun processOriginData(originData: JsonData): MainFamilyListEvent {
                val jsonObject2 = originData.optJson("data")

                val listJsonData = jsonObject2.optJson("list")
                val infoList = ViewUtils.mapList(listJsonData.toList()) {
                    val jsonData = it as JsonData
                    FamilyInfo(jsonData, familyType)
                }
                // onDataLoaded receives the whole data object, not only the list, along with the
                // mapped items.
                onDataLoaded(jsonObject2, infoList)
                return MainFamilyListEvent(requestTag)
            }

            override fun onRequestFinish(response: MainFamilyListEvent?) {
                response?.post()
            }
        }

        request.request.setRequestHandler(handler)
        request.request.enqueue()
    }

    override fun getRequestTag(): Any {
        return requestTag
    }
}
