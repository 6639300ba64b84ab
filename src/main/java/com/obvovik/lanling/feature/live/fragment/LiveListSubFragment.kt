/*
 * Shows a paged list of live rooms whose endpoint depends on the "type" argument, with a
 * remote-config banner above the list when type is "live". RefreshUtil drives the paging, and both
 * its refresh and load-more callbacks go to requestData. requestData wraps a callback-based
 * request in suspendCoroutine, then replaces or appends the adapter data and toggles the empty
 * view. Tapping a room first asks the server whether it can be joined, using the same
 * suspend-and-callback pattern. The result is a refusal toast, an application dialog for
 * privacy-tagged rooms, or a launch task started through AudioStateManager.
 */
package com.obvovik.lanling.feature.live.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.base.common.net.RequestCreator
import app.core.ToastHelper
import app.ui.common.UserData
import app.databinding.SubFragmentBinding
import app.activity.model.CommonActivityItem
import app.live.room.AudienceIndexLaunchTask
import app.live.room.AudienceLaunchTask
import app.live.room.LiveRoomLaunchTask
import app.live.adapter.LiveRoomListAdapter
import app.font.ApiUrls
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.util.ViewUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.event.live.LiveCanJoin
import com.obvovik.lanling.event.live.LiveListInfo
import com.obvovik.lanling.feature.common.view.HeadBannerView
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.util.RefreshUtil
import com.obvovik.lib_av.AudioStateManager
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import lib.request.RequestCallback2

class LiveListSubFragment : BaseFragment(), RefreshUtil.RefreshListener, RefreshUtil.LoadMoreListener {

    /**
     * One adapter instance is shared by the click handler, requestData, canJoinLive and
     * updateEmptyView, and its loadMoreModule is handed to RefreshUtil.
     */
    private val adapter: LiveRoomListAdapter by lazy { LiveRoomListAdapter() }

    /**
     * Through lazy the binding is inflated once per fragment instance, so onCreateView returns the
     * same root view whenever it is called.
     */
    private val viewBinding by lazy { SubFragmentBinding.inflate(layoutInflater) }

    /**
     * requireArguments throws IllegalStateException when the fragment has no arguments. Only
     * "live" is tested later; any other value, null included, selects otherListUrl and shows no
     * banner.
     */
    private val type: String? by lazy {
        requireArguments().getString("type")
    }

    /**
     * Created on first use, which is startRefresh at the end of view setup, after
     * recyclerView.adapter has been assigned. This fragment is passed as both the refresh and the
     * load-more listener.
     */
    private val refreshUtil: RefreshUtil by lazy {
        RefreshUtil(viewBinding.swipeRefresh, this, adapter.loadMoreModule, this)
    }

    /**
     * Kept in a field so the old banner can be released before a new one replaces it, and again in
     * onDestroy.
     */
    private var headBannerView: HeadBannerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        viewBinding.apply {
            if ("live" == type) {
                // ViewUtils.mapList turns each element of the remote-config JSON under
                // "features.activities.live" into a CommonActivityItem through LiveListMapper.
                val data = ViewUtils.mapList(
                    JsonData.create(
                        RemoteConfigClient.getInstance().config.json.optString("features.activities.live", "")
                    ),
                    LiveListMapper
                )
                // A banner is built only when the mapping yields at least one item; otherwise the
                // header is left as it was.
                if (data.size != 0) {
                    headBannerView?.release()
                    // With no attached context headBannerView becomes null, and the refresh and
                    // header steps below do nothing.
                    headBannerView = context?.let { HeadBannerView(it, data, "", "", null) }
                    headBannerView?.refresh()
                    headBannerView?.let { view ->
                        with(adapter) {
                            // Replace an existing banner header instead of stacking another one
                            val header = headerLayout
                            if (header != null && header.childCount > 0) {
                                header.removeViewAt(0)
                                header.addView(view, 0)
                            } else {
                                addHeaderView(view, 0, LinearLayout.VERTICAL)
                            }
                        }
                    }
                }
            }
            recyclerView.adapter = adapter
            adapter.setOnItemClickListener { _, _, position ->
                val liveId = adapter.data.get(position).liveId?.toInt()
                liveId?.let {
                    ViewUtils.launch(
                        lifecycle,
                        {
                            // The coroutine suspends here until CanJoinRequestCallback resumes it.
                            // A failed request resumes with an exception, which is thrown at this
                            // call and ends the block.
                            val canJoinInfo = suspendCoroutine<LiveCanJoin> { continuation ->
                                val canJoinRequest = RequestCreator.create(
                                    LiveCanJoin::class.java
                                ).apply {
                                    requestData.apply {
                                        requestUrl = ApiUrls.canJoinUrl

                                        addQueryData("liveId", it)
                                    }

                                    request.setRequestHandler(
                                        CanJoinRequestCallback(
                                            continuation,
                                            this
                                        )
                                    )
                                }
                                // The request is enqueued only after the handler is attached, so
                                // the response always reaches this continuation.
                                canJoinRequest.request.enqueue()
                            }
                            // Only an explicit false refuses the join; true or null continues to
                            // the join path.
                            if (canJoinInfo.result == false) {
                                ToastHelper.getInstance()
                                    .showToast(canJoinInfo.message ?: "不能加入房间", true)
                            } else {
                                // For privacy-tagged rooms nothing is joined yet. Only the
                                // dialog's primary click goes on to canJoinLive, which sends the
                                // can-join request a second time.
                                if (canJoinInfo.liveInfo?.tag == "ROOM_TAG_PRIVACY") {
                                    LanLingNormalDialog.show(
                                        fragmentManager = parentFragmentManager,
                                        title = "专属相亲需要申请",
                                        content = if (UserData.getInstance().user.isMale) "免费体验2分钟，结束后20金币/分钟" else "女嘉宾相亲免费，还有机会收到礼物哦～",
                                        primaryText = "立即申请",
                                        secondaryText = "取消",
                                        listener = object :
                                            LanLingNormalDialog.SimpleActionListener() {
                                            // The primary button carries the "立即申请" label and
                                            // continues into canJoinLive.
                                            override fun onPrimaryClick() {
                                                canJoinLive(
                                                    view.context,
                                                    it,
                                                    position
                                                )
                                            }
                                        }
                                    )
                                } else {
                                    (view.context).let { context ->
                                        val dataList = adapter.data
                                        val liveItem = dataList[position]
                                        // Example: if the current user owns the room and
                                        // matchmaker is false, the host path with
                                        // LiveRoomLaunchTask is taken. If matchmaker is null or
                                        // true, or another user owns the room, the audience path
                                        // gets the whole list and the tapped position.
                                        if (!UserData.getInstance()
                                                .isCurrentUser(liveItem.ownerId.toString()) || liveItem.matchmaker != false
                                        ) {
                                            AudioStateManager.fromSomewhere2Live(
                                                AudienceIndexLaunchTask(
                                                    context,
                                                    dataList,
                                                    position,
                                                    "studio_list"
                                                )
                                            )
                                        } else {
                                            AudioStateManager.fromSomewhere2Live(
                                                LiveRoomLaunchTask(
                                                    context,
                                                    liveItem
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }, { throwable: Throwable ->
                            ToastHelper.getInstance()
                                .showToast("不能加入房间" + throwable.message, true)
                        })
                }
            }
        }
        // Triggers the first load through onRefresh once the adapter and click handling are in
        // place.
        refreshUtil.startRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the banner when the fragment itself is destroyed, not when its view is.
        headBannerView?.release()
    }

    override fun onLoadMore(page: Int, num: Int) {
        requestData(page, num)
    }

    /**
     * Serves both first-page refreshes and later pages. The caller's paging state in refreshUtil
     * decides whether results replace or extend the list.
     */
    private fun requestData(page: Int, num: Int) {
        ViewUtils.launch(lifecycle, {
            val type = this@LiveListSubFragment.type
            val listInfo = suspendCoroutine<LiveListInfo> { continuation ->
                val path = if ("live" == type) ApiUrls.liveListUrl else ApiUrls.otherListUrl
                val listRequest = RequestCreator.create(
                    LiveListInfo::class.java
                ).apply {
                    requestData.apply {
                        requestUrl = path

                        // start is an item offset, not a page number: page 2 with num 20 sends
                        // start=40.
                        addQueryData("start", page * num)
                        addQueryData("num", num)
                    }

                    request.setRequestHandler(LiveListRequestCallback(continuation, this))
                }
                listRequest.request.enqueue()
            }
            if (refreshUtil.isFirstPage()) {
                // Null entries are dropped. If the response list itself is null, null is passed to
                // setNewData.
                adapter.setNewData(listInfo.list?.filterNotNull()?.toMutableList())
            } else {
                listInfo.list?.apply {
                    // On later pages a null list leaves the existing data unchanged.
                    adapter.addData(filterNotNull())
                }
            }
            // hasNext true finishes the load with more pages available; false or null takes the
            // finishRefresh path instead.
            if (listInfo.hasNext == true) {
                refreshUtil.finishLoad(true)
            } else {
                refreshUtil.finishRefresh()
            }
            updateEmptyView()
        }, {
            // On failure the current data is kept and only the refresh state and the empty view
            // are updated.
            refreshUtil.finishRefresh()
            updateEmptyView()
        })
    }

    override fun onRefresh(page: Int, num: Int) {
        requestData(page, num)
    }

    /**
     * Adapts the constructor of CommonActivityItem to the RxJava Function interface expected by
     * ViewUtils.mapList.
     */
    private object LiveListMapper : Function<JsonData, CommonActivityItem> {
        override fun apply(jsonData: JsonData): CommonActivityItem {
            return CommonActivityItem(jsonData)
        }
    }

    /**
     * Bridges the request library's callbacks into a suspended coroutine. Exactly one of
     * onRequestFinish or onRequestFail resumes the continuation. requestBuilder supplies the
     * target class for parsing.
     */
    private class CanJoinRequestCallback(
        private val continuation: Continuation<LiveCanJoin>,
        private val requestBuilder: RequestCreator<*>
    ) : RequestCallback2<LiveCanJoin, JsonData> {

        override fun onRequestFinish(result: LiveCanJoin) {
            continuation.resume(result)
        }

        override fun processOriginData(originData: JsonData): LiveCanJoin {
            // Reads the "originData" field as a BaseResponse and serialises it back to JSON. It
            // then parses that JSON into responseClass with fastjson, ignoring fields that do not
            // match.
            return (CommonHelper.parseJsonData(
                originData, "originData", BaseResponse::class.java
            ) as BaseResponse<*>).let {
                JSON.parseObject(
                    CommonHelper.responseToJson(it),
                    requestBuilder.responseClass!!,
                    Feature.IgnoreNotMatch
                ) as LiveCanJoin
            }
        }

        override fun onRequestFail(failData: FailData) {
            // resumeWithException makes the awaiting suspendCoroutine throw the request's
            // exception.
            continuation.resumeWithException(failData.exception)
        }

    }

    /**
     * Same bridging and parsing as CanJoinRequestCallback, typed for the list response.
     */
    private class LiveListRequestCallback(
        private val continuation: Continuation<LiveListInfo>,
        private val requestBuilder: RequestCreator<*>
    ) : RequestCallback2<LiveListInfo, JsonData> {

        override fun onRequestFinish(result: LiveListInfo) {
            continuation.resume(result)
        }

        override fun processOriginData(originData: JsonData): LiveListInfo {
            return (CommonHelper.parseJsonData(
                originData, "originData", BaseResponse::class.java
            ) as BaseResponse<*>).let {
                JSON.parseObject(
                    CommonHelper.responseToJson(it),
                    requestBuilder.responseClass!!,
                    Feature.IgnoreNotMatch
                ) as LiveListInfo
            }
        }

        override fun onRequestFail(failData: FailData) {
            continuation.resumeWithException(failData.exception)
        }

    }

    /**
     * Runs after the privacy dialog is accepted. It repeats the can-join check and then enters the
     * room as audience with a single-item list.
     */
    private fun canJoinLive(
        context: Context,
        liveId: Int,
        position: Int
    ) {
        ViewUtils.launch(lifecycle, {
            val canJoinInfo = suspendCoroutine<LiveCanJoin> { continuation ->
                val canJoinRequest = RequestCreator.create(
                    LiveCanJoin::class.java
                ).apply {
                    requestData.apply {
                        requestUrl = ApiUrls.canJoinUrl

                        addQueryData("liveId", liveId)
                    }

                    request.setRequestHandler(CanJoinRequestCallback(continuation, this))
                }
                canJoinRequest.request.enqueue()
            }
            if (canJoinInfo.result == false) {
                ToastHelper.getInstance().showToast(canJoinInfo.message ?: "不能加入房间", true)
            } else {
                // position comes from the original click; the list may have been refreshed since,
                // so the item is looked up in adapter.data by liveId.
                val liveItem = adapter.data.firstOrNull { item -> item?.liveId?.toInt() == liveId }
                liveItem?.apply {
                    // This changes the item object held in adapter.data itself before the launch
                    // task receives it.
                    data = "auto_attach"
                    AudioStateManager.fromSomewhere2Live(
                        AudienceLaunchTask(
                            context,
                            arrayListOf(this),
                            "outside"
                        )
                    )
                }
            }
        }, {
            // A failed can-join request only shows the same toast as a refused one.
            ToastHelper.getInstance().showToast(it.message ?: "不能加入房间", true)
        })
    }

    /**
     * Runs after every load, successful or not. It shows the empty text instead of the list when
     * the adapter holds no items.
     */
    private fun updateEmptyView() {
        val datas = adapter.data
        if (datas == null || datas.isEmpty()) {
            viewBinding.recyclerView.visibility = View.GONE
            viewBinding.emptyText.visibility = View.VISIBLE
        } else {
            viewBinding.recyclerView.visibility = View.VISIBLE
            viewBinding.emptyText.visibility = View.GONE
        }
    }
}
