/*
 * Loads one page of a family's join applications and reports it as an event. doQueryData builds a
 * request with the family id and the current page parameters from listPageInfo. The handler's
 * processOriginData turns the response's data.list into numbered items, hands them to onDataLoaded
 * and returns an event, which onRequestFinish posts. A failure marks the page load failed and
 * posts a failed event instead.
 */
package f.a.a.a.b.familychest

import app.net2.RequestBuilder
import app.font.ApiUrls
import com.obvovik.lanling.event.family.FamilyApplyJoinListEvent
import com.obvovik.lanling.feature.family.model.FamilyApplyJoinItem
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import app.list.ListData
import lib.request.RequestCallback2

class ApplyJoinListLoader(@JvmField val requestTag: Any, @JvmField val familyId: String) : ListData<FamilyApplyJoinItem, Any>() {
    override fun getRequestTag(): Any? {
        return requestTag
    }

    override fun doQueryData() {
        val mRequestBuilder = RequestBuilder.create(FamilyApplyJoinListEvent::class.java)
        mRequestBuilder.requestData.setRequestUrl(ApiUrls.FAMILY_APPLY_JOIN_LIST)
        mRequestBuilder.requestData.addQueryData("familyId", familyId)
        // Page parameters come from listPageInfo, so its state at call time decides which page is
        // fetched.
        listPageInfo.addPageParams(mRequestBuilder.requestData)
        val requestHandler = object : RequestCallback2<FamilyApplyJoinListEvent, JsonData> {
            override fun onRequestFail(failData: FailData?) {
                listPageInfo.onLoadFailed()
                // The failed event always carries true for its refresh flag, whichever page
                // failed.
                FamilyApplyJoinListEvent(requestTag, true).fail().post()
            }

            override fun onRequestFinish(data: FamilyApplyJoinListEvent) {
                data.post()
            }

            override fun processOriginData(originData: JsonData): FamilyApplyJoinListEvent {
                val data = originData.optJson("data")
                val list = ArrayList<FamilyApplyJoinItem>()
                val namesJson = data.optJson("list")
                val owners = namesJson.toList()
                val isRefresh = listPageInfo.isRefresh
                // Item numbers continue across pages: a refresh starts at 0, while with 20 items
                // already loaded the next page's items get 20, 21, and so on.
                val startIdx = if (isRefresh) 0 else listPageInfo.dataList.size
                owners.forEachIndexed { idx, item ->
                    list.add(FamilyApplyJoinItem(startIdx + idx, item))
                }
                onDataLoaded(data, list)
                return FamilyApplyJoinListEvent(requestTag, isRefresh)
            }
        }
        mRequestBuilder.request.setRequestHandler(requestHandler)
        mRequestBuilder.request.enqueue()
    }
}
