/*
 * Loads one user's moments, by uid and with the list's page parameters, as UserCardItem rows. The
 * items come from data.list, while the whole data object goes to onDataLoaded along with them. The
 * handler then returns a MyMomentListEvent that onRequestFinish posts.
 */
package com.obvovik.lanling.feature.moment.data.detail

import com.obvovik.lanling.event.moment.MyMomentListEvent
import app.moment.card.UserCardItem
import app.font.ApiUrls
import app.net2.RequestBuilder
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.list.ListData

class MyMomentListData(private val uid: String) : ListData<UserCardItem, Any>() {
    private val token: Any = Any()

    override fun getRequestTag(): Any {
        return token
    }

    override fun doQueryData() {
        RequestBuilder.create(MyMomentListEvent::class.java)
                .addQueryData("uid", uid)
                .also { listPageInfo.addPageParams(it.requestData) }
                .setRequestUrl(ApiUrls.MY_MOMENT_LIST)
                .setPostEventWhenFail(true)
                .setRequestHandler(object : RequestDefaultHandler<MyMomentListEvent, JsonData>() {
                    override fun processOriginData(originData: JsonData): MyMomentListEvent {
                        val data = originData.optJson("data")
                        // The same "profile" argument goes to every UserCardItem built here, and
                        // each element of data.list gives exactly one item.
                        val items = data.optJson("list").toList().map({ UserCardItem(it, "profile") })
                        onDataLoaded(data, items)
                        return MyMomentListEvent(token)
                    }

                    override fun onRequestFinish(data: MyMomentListEvent) {
                        data.post()
                    }

                })
                .enqueue()
    }
}
