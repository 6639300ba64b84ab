/*
 * Loads pages of nearby users: doQueryData builds a request from the page parameters and the saved
 * UserExtra preference, then enqueues it. The callback turns each JSON entry into a
 * MainFateNearbyUserItem, caches its user, hands the page to onDataLoaded and returns an event
 * that onRequestFinish posts. Failures call onDataLoadFailed and post a failed event. Every event
 * carries sourceToken, which is also the request tag.
 */
package app.fate.request

import com.obvovik.lanling.event.fate.MainFateNearbyUserListEvent
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem
import com.obvovik.lanling.feature.user.model.UserExtra
import com.bellenor.coudui.R

import app.font.ApiUrls
import app.ui.common.UserCache
import app.util.ViewUtils
import app.net2.RequestBuilder

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData

import lib.request.RequestCallback2
import app.list.ListData

class NearbyUserListLoader : ListData<MainFateNearbyUserItem, Any>() {
  /**
   * A fresh object per loader, so its identity separates this loader's requests and events from
   * those of any other instance.
   */
  private val sourceToken: Any = Any()
  private val unlimitedLabel: String = ViewUtils.getString(R.string.fate_preference_location_unlimited)

  override fun getRequestTag(): Any {
    return sourceToken
  }

  override fun doQueryData() {
    val builder = RequestBuilder.create(MainFateNearbyUserListEvent::class.java)
    builder.requestData.setRequestUrl(ApiUrls.MAIN_FATE_NEARBY_USER_LIST)
    listPageInfo.addPageParams(builder.requestData)
    builder.requestData.addQueryData("verify", UserExtra.getInstance().preference.verify)
    builder.requestData.addQueryData("sex", UserExtra.getInstance().preference.sex)
    // When the saved province equals the unlimited label, an empty string is sent instead; city
    // below follows the same rule.
    val province = if (unlimitedLabel == UserExtra.getInstance().preference.province) "" else UserExtra.getInstance().preference.province
    builder.requestData.addQueryData("province", province)
    val city = if (unlimitedLabel == UserExtra.getInstance().preference.city) "" else  UserExtra.getInstance().preference.city
    builder.requestData.addQueryData("city", city)
    builder.requestData.addQueryData("minAge", UserExtra.getInstance().preference.minAge)
    builder.requestData.addQueryData("maxAge", UserExtra.getInstance().preference.maxAge)
    builder.request.setRequestHandler(object : RequestCallback2<MainFateNearbyUserListEvent, JsonData> {
      override fun onRequestFinish(target: MainFateNearbyUserListEvent) {
        val event = target as MainFateNearbyUserListEvent
        event.post()
      }

      override fun processOriginData(responseData: JsonData): MainFateNearbyUserListEvent {
        val jsonData = responseData as JsonData
        val dataJsonData = jsonData.optJson("data")
        val items = ArrayList<MainFateNearbyUserItem>()
        val jsonDatList = dataJsonData.optJson("list").toList()
        val isRefresh: Boolean = listPageInfo.isRefresh
        // 如果是刷新操作，忽略旧的列表数据
        val offset = if (isRefresh) 0 else listPageInfo.items.size
        // Items get absolute positions from offset: with 20 items already loaded, a 10-entry page
        // gets positions 20 to 29, while a refresh numbers them 0 to 9.
        jsonDatList.forEachIndexed { index, data ->
          val item = MainFateNearbyUserItem(offset + index, data)
          items.add(item)
          UserCache.INSTANCE.putUser(item.user)
        }
        // True only when the server sets filterListEmpty and this page has no entries.
        val filterListEmpty = dataJsonData.optBoolean("filterListEmpty") && jsonDatList.isEmpty()
        this@NearbyUserListLoader.onDataLoaded(dataJsonData, items)
        return MainFateNearbyUserListEvent(sourceToken, isRefresh, filterListEmpty)
      }

      override fun onRequestFail(failData: FailData?) {
        onDataLoadFailed()
        MainFateNearbyUserListEvent(sourceToken, true, false).fail().post()
      }
    })

    builder.request.enqueue()
  }
}
