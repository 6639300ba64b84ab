package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.databinding.AvRoomSublistBinding
import app.room.data.RoomListRequest
import app.room.dialog.FollowSublistRefreshListener
import app.room.gift.RoomListController

/**
 * The "关注" page of the room list: the same two-column grid as [AVRoomSublistFragment], fed by
 * the untagged room list request instead of a tag's list, and without the activity banner.
 */
class AVRoomFollowSublistFragment : BaseFragment() {

    private lateinit var mListViewController: RoomListController
    lateinit var mAVRoomData: RoomListRequest

    private val viewBinding: AvRoomSublistBinding by lazy {
        AvRoomSublistBinding.inflate(layoutInflater)
    }

    private val lock = Any()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        mAVRoomData = RoomListRequest(lock)
        viewBinding.swipeRefresh.setOnRefreshListener(FollowSublistRefreshListener(this))
        // A non-empty tag keeps RoomListController from adding the activity banner to this page.
        mListViewController = RoomListController.create(
            context,
            mAVRoomData,
            viewBinding.swipeRefresh,
            viewBinding.recyclerView,
            viewBinding.emptyText,
            "follow"
        )
        mListViewController.start()
    }

    override fun onVisible() {
        super.onVisible()
        // Reloads each time the page is shown, so rooms followed meanwhile appear.
        if (this::mAVRoomData.isInitialized) {
            mAVRoomData.queryFirstPage()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this::mAVRoomData.isInitialized) {
            mAVRoomData.listPageInfo.clear()
        }
    }

    override fun onStop() {
        super.onStop()
        viewBinding.swipeRefresh.isRefreshing = false
    }
}
