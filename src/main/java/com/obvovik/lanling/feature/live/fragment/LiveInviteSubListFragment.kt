/*
 * Lists users who can be invited to a live room, using pages that RefreshUtil drives. Both
 * pull-to-refresh and load-more call requestInviteList with the page and size RefreshUtil
 * supplies, and that sends LiveData.inviteList with this fragment's requestTag. In onViewReady an
 * InviteSubListEventHandler is bound on the event bus, and the adapter is attached before the
 * first refresh starts. Tapping a row's action child sends LiveData.inviteUserAttach with that
 * row's user uid and position.
 */
package com.obvovik.lanling.feature.live.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment2
import app.core.main.databinding.InviteSubListBinding
import app.live.adapter.LiveRoomInviteAdapter
import app.live.listener.InviteSubListEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.live.LiveData
import com.obvovik.lanling.util.RefreshUtil
import com.bellenor.coudui.R

class LiveInviteSubListFragment() : BaseFragment2(), RefreshUtil.RefreshListener, RefreshUtil.LoadMoreListener {
  private val viewBinding: InviteSubListBinding by lazy {
    InviteSubListBinding.inflate(layoutInflater)
  }
  val adapter: LiveRoomInviteAdapter by lazy {
    LiveRoomInviteAdapter()
  }

  val refreshUtil: RefreshUtil by lazy {
    // Built on first use from the swipe view and the adapter's load-more module, with this
    // fragment as both listeners.
    RefreshUtil(viewBinding.swipeRefresh, this, adapter.loadMoreModule, this)
  }
  /**
   * The same object is passed to every LiveData call from this fragment.
   */
  val requestTag: Any = Any()

  /**
   * requireArguments throws if the fragment has no arguments; a missing key instead fails at the
   * !! in requestInviteList.
   */
  private val type: String? by lazy {
    requireArguments().getString("type")
  }

  private val liveId: String? by lazy {
    requireArguments().getString("id")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    return viewBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewReady(view: View, savedInstanceState: Bundle?) {
    AppEventBus.bindContainerAndHandler(this, InviteSubListEventHandler(this))

    viewBinding.recyclerView.also {
      adapter.setOnItemChildClickListener { _, child, position ->
        when (child.id) {
          // The position is passed along with the uid, so the call refers to one specific adapter
          // row.
          R.id.action -> {
            LiveData.inviteUserAttach(requestTag, liveId!!,
                this@LiveInviteSubListFragment.adapter.data[position].user.uid,
                position)
          }
        }
      }
      it.adapter = adapter
    }
    // Called last, after the handler and the adapter are in place.
    refreshUtil.startRefresh()
  }

  override fun onLoadMore(page: Int, size: Int) {
    requestInviteList(page, size)
  }

  fun requestInviteList(page: Int, size: Int) {
    LiveData.inviteList(requestTag, liveId!!, type!!, page, size)
  }

  override fun onRefresh(page: Int, size: Int) {
    requestInviteList(page, size)
  }
}
