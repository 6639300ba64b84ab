/*
 * Shows the rooms for one tag by building a RoomTagListRequest from the tag argument and a private
 * lock, then handing it to a RoomListController together with the swipe-refresh layout, recycler
 * view and empty text. The first page is queried again each time the page becomes visible. When
 * the view is destroyed, the request's paging info is cleared and the controller's banner, if any,
 * is released.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.databinding.AvRoomSublistBinding
import app.room.data.RoomTagListRequest
import app.room.dialog.SublistRefreshListener
import app.room.gift.RoomListController

class AVRoomSublistFragment : BaseFragment() {

    companion object {
        /** A sublist of the rooms under [tag]; the empty tag is the "推荐" page, which gets the banner. */
        @JvmStatic
        fun newInstance(tag: String): AVRoomSublistFragment {
            val fragment = AVRoomSublistFragment()
            fragment.arguments = Bundle().apply { putString("tag", tag) }
            return fragment
        }
    }

    private lateinit var mListViewController: RoomListController
    lateinit var mAVRoomData: RoomTagListRequest

    private val viewBinding: AvRoomSublistBinding by lazy {
        AvRoomSublistBinding.inflate(layoutInflater)
    }

    /**
     * Handed to the request as its lock, so each fragment instance has its own lock object.
     */
    private val lock = Any()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Both blocks need the tag argument, which newInstance always supplies. onVisible and
        // onDestroyView read mAVRoomData and mListViewController on the assumption that these
        // blocks have already set them.
        arguments?.getString("tag")?.let {
            mAVRoomData = RoomTagListRequest(lock, it)
        }
        arguments?.getString("tag")?.let {
            viewBinding.swipeRefresh.setOnRefreshListener(SublistRefreshListener(this))
            mListViewController = RoomListController.create(
                context,
                mAVRoomData,
                viewBinding.swipeRefresh,
                viewBinding.recyclerView,
                viewBinding.emptyText,
                it
            )
            mListViewController.start()
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Runs on every visibility change, so returning to this page reloads page one instead of
        // keeping the last page shown.
        mAVRoomData.queryFirstPage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // reset the paging state of the request
        mAVRoomData.listPageInfo.clear()
        // Only the untagged list's controller has a banner to release.
        mListViewController.headBanner?.release()
    }

    override fun onStop() {
        super.onStop()
        // Clears a spinner left running when the fragment stops before a refresh ends.
        viewBinding.swipeRefresh.isRefreshing = false
    }
}
