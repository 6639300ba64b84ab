/*
 * Shows a paged list of nearby users with no location check, building its layout through view
 * binding. View setup wires a NearbyUserListPager to an adapter and a loader, binds event handlers
 * to AppEventBus, queues a request for the week-star top three and installs one scroll listener,
 * which onDestroyView removes.
 */
package com.obvovik.lanling.feature.fate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.font.ApiUrls
import app.main.core.databinding.MainFateNearbyFragmentBinding
import app.fate.list.NearbyEventHandler
import app.fate.list.NearbyScrollListener
import app.fate.list.item.NearbyUserHolder
import app.fate.list2.NearbyUserEventHandler
import app.fate.list2.NearbyUserListPager
import app.fate.request.NearbyUserListLoader
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.board.MainFateWeekStarBoardTop3Event
import com.bellenor.coudui.R
import app.list.ListAdapter2
import com.obvovik.lanling.feature.fate.model.MainFateNearbyUserItem

class MainFateNearbyFragment : BaseFragment() {
    /**
     * Nullable, so when setup skips it, refreshList only clears pendingIds.
     */
    private var listController: NearbyUserListPager? = null
    val lock = Any()
    val pendingIds = HashSet<Int>()
    private var scrollListener: NearbyScrollListener? = null
    /**
     * Inflated lazily with no parent and kept for the fragment's lifetime, so every onCreateView
     * returns the same root view.
     */
    private val viewBinding by lazy {
        MainFateNearbyFragmentBinding.bind(layoutInflater.inflate(R.layout.main_fate_nearby_fragment, null, false))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return viewBinding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, NearbyEventHandler(this))
        val loader = NearbyUserListLoader()
        if (context != null) {
            val swipeRefreshLayout = viewBinding.swipeRefreshLayout
            val recyclerView = viewBinding.recyclerview
            val adapter = ListAdapter2<MainFateNearbyUserItem>()
            adapter.registerViewHolder(0, null, NearbyUserHolder::class.java, 20)
            val listController = NearbyUserListPager(
                requireContext(), loader, adapter, swipeRefreshLayout, recyclerView
            )
            // This handler uses the context as its container, while the fragment's own handler
            // above uses the fragment.
            AppEventBus.bindContainerAndHandler(requireContext(), NearbyUserEventHandler(listController, loader, adapter))
            this.listController = listController
        }
        // Fetches the week-star top three once per initView; lock serves as both request owner
        // and tag.
        CommonHelper.newJsonEventRequest(lock, "requestTag", lock,
            MainFateWeekStarBoardTop3Event::class.java).apply {
            requestData.requestUrl = ApiUrls.WEEK_STAR_BOARD_TOP3
        }.enqueue()
        // Removing any earlier listener first keeps at most one NearbyScrollListener on the
        // retained RecyclerView when the view is created again.
        scrollListener?.let { viewBinding.recyclerview.removeOnScrollListener(it) }
        scrollListener = NearbyScrollListener(this).also { viewBinding.recyclerview.addOnScrollListener(it) }
    }

    override fun onDestroyView() {
        // Detached before super while the binding is still reachable; clearing the field lets the
        // next setup start fresh.
        scrollListener?.let { viewBinding.recyclerview.removeOnScrollListener(it) }
        scrollListener = null
        super.onDestroyView()
    }

    fun refreshList() {
        // Unlike the main fragment, there is no permission check, and pendingIds is cleared even
        // when no pager exists.
        listController?.refresh()
        pendingIds.clear()
    }

}
