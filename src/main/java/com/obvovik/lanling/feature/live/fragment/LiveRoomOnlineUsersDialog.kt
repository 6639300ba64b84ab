/*
 * Shows a paged list of the users in a live room, together with the online count, inside a dimmed
 * dialog whose surrounding area dismisses it when tapped. The room id arrives as the "key_room_id"
 * argument. RefreshUtil drives the paging, and both its refresh and load-more callbacks go into
 * requestData with the page number and size it supplies. requestData wraps the callback-style
 * request in a coroutine, then clears, replaces or extends the adapter's data. It also tells
 * RefreshUtil whether more pages remain and rewrites the title with the online count.
 */
package com.obvovik.lanling.feature.live.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import app.common.core.databinding.FragmentOnlineUsersBinding
import app.live.adapter.LiveOnlineUserAdapter
import app.font.ApiUrls
import app.base.sheet.BaseDialogFragment
import app.base.common.net.RequestCreator
import app.context.CommonHelper
import app.util.ViewUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.LiveOnlineInfo
import com.obvovik.lanling.util.RefreshUtil
import com.bellenor.coudui.R
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import lib.request.RequestCallback2
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class LiveRoomOnlineUsersDialog : BaseDialogFragment(),
        RefreshUtil.RefreshListener,
        RefreshUtil.LoadMoreListener {
    private val adapter by lazy {
        LiveOnlineUserAdapter()
    }
    private val viewBinding by lazy { FragmentOnlineUsersBinding.bind(
            layoutInflater.inflate(R.layout.fragment_online_users, null, false)) }
    private val refreshUtil by lazy {
        // This dialog serves as both the refresh listener and the load-more listener, and the
        // adapter's load-more module is handed over so RefreshUtil can drive it.
        RefreshUtil(viewBinding.swipeRefresh, this, adapter.loadMoreModule, this)
    }
    private val liveId by lazy { requireArguments().getInt("key_room_id") }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast throws if the view or its parent is null. Tapping this parent calls
        // notifyDismiss.
        val parentView = view?.parent as View
        parentView.setBackgroundColor(Color.TRANSPARENT)
        ViewUtils.onClick(parentView) { notifyDismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onRefresh(pageNo: Int, pageSize: Int) {
        requestData(pageNo, pageSize, liveId)
    }

    override fun onLoadMore(pageNo: Int, pageSize: Int) {
        requestData(pageNo, pageSize, liveId)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // The adapter is attached before the first load starts, so the results have a list to land
        // in.
        viewBinding.recyclerView.adapter = adapter
        refreshUtil.startRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewDestroyed() {

    }

    /**
     * The offset is pageNo * pageSize. For example, pageNo 0 gives start 0, and pageNo 2 with
     * pageSize 20 gives start 40.
     */
    fun requestData(pageNo: Int, pageSize: Int, liveId: Int) {
        ViewUtils.launch(lifecycle, {
            val request = RequestCreator.create(LiveOnlineInfo::class.java)
                    .setRequestUrl(ApiUrls.LIVE_ONLINE_USERS)
                    .addQueryData("liveId", liveId)
                    .addQueryData("sort", "normal")
                    .addQueryData("start", pageNo * pageSize)
                    .addQueryData("num", pageSize)
            // Suspends until the callback-based request delivers a result or fails
            val info = suspendCoroutine<LiveOnlineInfo> { continuation ->
                request.setRequestHandler(object : RequestCallback2<LiveOnlineInfo, JsonData> {
                    // Parses the "originData" entry as a BaseResponse, turns it back into JSON,
                    // and maps that onto responseClass. Fields that don't match are ignored.
                    override fun processOriginData(originData: JsonData): LiveOnlineInfo {
                        val data = CommonHelper.responseToJson(
                                CommonHelper.parseJsonData(originData, "originData", BaseResponse::class.java) as BaseResponse<*>)
                        return JSON.parseObject(data, request.responseClass!!, Feature.IgnoreNotMatch)
                    }

                    override fun onRequestFinish(data: LiveOnlineInfo) {
                        continuation.resume(data)
                    }

                    override fun onRequestFail(failData: FailData) {
                        // This throws the failure at the suspension point, so none of the list or
                        // title updates below run.
                        continuation.resumeWithException(failData.exception)
                    }
                })
                // Enqueued only after the handler is set, so each callback has a continuation to
                // resume.
                request.request.enqueue()
            }
            // A count of exactly zero clears the list on any page. A null count goes to the else
            // branch.
            if (info.onlineCount != null && info.onlineCount == 0) {
                adapter.setNewData(null)
                refreshUtil.finishRefresh()
            } else {
                val followUserList = info.userInfo?.list
                // The first page replaces the data, using a copied mutable list or null. Later
                // pages append, and a null list appends nothing.
                if (refreshUtil.isFirstPage()) {
                    adapter.setNewData(followUserList?.toMutableList())
                } else {
                    followUserList?.let { adapter.addData(it) }
                }
                // A hasNext of false, or a missing userInfo, ends the loading through
                // finishRefresh instead of finishLoad.
                if (info.userInfo?.hasNext == true)
                    refreshUtil.finishLoad(true)
                else
                    refreshUtil.finishRefresh()
            }
            // onlineCount is passed through as is, even when it is null.
            viewBinding.title.text = ViewUtils.formatString(R.string.room_online_users_dialog_title, info.onlineCount)
        }) {
            // Only the refresh indicator is stopped here. The list and the title keep what they
            // showed before.
            refreshUtil.finishRefresh()
        }
    }

    companion object {
        fun show(fm: FragmentManager, liveId: Int) {
            LiveRoomOnlineUsersDialog().apply {
                arguments = Bundle().apply {
                    // The key must match the one read by liveId.
                    putInt("key_room_id", liveId)
                }
            }.show(fm, LiveRoomOnlineUsersDialog::class.java.simpleName)
        }
    }

}
