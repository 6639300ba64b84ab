/*
 * Shows a moment feed chosen by the momentType argument. View setup builds a
 * RecommendListPresenter over a MomentRecommendListData made from the matching URL, binds a list
 * event handler to the activity and an animation handler to the fragment, and refreshes at once.
 * refresh() forwards to the presenter, so it needs view setup to have run with an activity
 * attached, or the lateinit field throws.
 */
package com.obvovik.lanling.feature.moment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.moment.data.MomentRecommendListData
import com.bellenor.coudui.R

import app.common.AppUtils
import app.font.ApiUrls
import app.moment.card.UserCardItem
import app.moment.media.list.RecommendListPresenter
import app.moment.media.list.RecommendListEventHandler
import app.moment.fragment.MomentSollatixEventHandler
import app.moment.fragment.SollatixAnimHost
import app.moment.fragment.MomentListSvgaCallback
import app.moment.feed.MomentViewHolder
import app.base.sheet.BaseFragment

import kotlinx.android.synthetic.main.fragment_reccomend_moment.*

import app.list.ListAdapter2

import io.reactivex.disposables.Disposable

class RecommendMomentFragment : BaseFragment(), SollatixAnimHost {

    private lateinit var momentController: RecommendListPresenter

    override var disposable: Disposable? = null

    /**
     * Only "chat" is mapped; any other or missing momentType makes requestUrl null, and that null
     * is passed to the list data.
     */
    private val urlMap by lazy {
        mapOf(
            Pair("chat", ApiUrls.MOMENT_CHAT_LIST)
        )
    }

    private val momentType by lazy {
        arguments?.getString("momentType")
    }

    private val requestUrl by lazy {
        urlMap[momentType]
    }

    override fun refresh() {
        momentController.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_reccomend_moment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        AppUtils.dispose(disposable)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        recyclerview?.itemAnimator = null
        val list = MomentRecommendListData(requestUrl)
        activity?.let { activity ->
            val refreshLayout = swipe_refresh_layout
            val recyclerView = recyclerview
            val emptyLayout = empty_layout
            val registry = ListAdapter2<UserCardItem>().also { it.registerViewHolder(0, null, MomentViewHolder::class.java, 20) }
            val controller = RecommendListPresenter(activity, list, registry, refreshLayout, recyclerView, emptyLayout)
            AppEventBus.bindContainerAndHandler(activity, RecommendListEventHandler(controller, list, recyclerView, registry))
            momentController = controller
            // Loads the first page as soon as the view is set up, unlike the city feed, which
            // waits for location permission.
            controller.refresh()
        }
        // Only the chat feed swaps in its own empty-state image and tip text.
        if (momentType == "chat") {
            empty_image.setImageResource(R.drawable.auction_result_list_empty_icon)
            empty_tip.text = "暂无聊过的人"
        }

        sollatix_svga?.callback = MomentListSvgaCallback(this)
        // The "feed" tag here differs from the "city_feed" tag used by the city fragment's
        // handler.
        AppEventBus.bindContainerAndHandler(this, MomentSollatixEventHandler(this, "feed"))
    }
}
