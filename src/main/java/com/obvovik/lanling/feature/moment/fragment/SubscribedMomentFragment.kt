/*
 * Shows the subscribed-moments list: on view creation it builds a ListAdapter2 of UserCardItem
 * rows using MomentViewHolder and hands it, with MomentSubscribeListData, the swipe refresh layout
 * and the recycler view, to a SubscribeListPresenter that performs the first load. Show and hide
 * empty-state runnables are attached to the presenter before loading starts. Two event-bus
 * handlers, one for the list and one for the SVGA overlay, are registered for each view and
 * unregistered in onDestroyView. The subscription disposable lives until onDetach, and refresh
 * forwards to the presenter.
 */
package com.obvovik.lanling.feature.moment.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.base.sheet.BaseFragment
import app.databinding.FragmentSubscribedMomentBinding
import app.moment.feed.MomentViewHolder
import app.moment.card.UserCardItem
import app.moment.fragment.HideSubscribeEmptyRunnable
import app.moment.fragment.ShowSubscribeEmptyRunnable
import app.moment.fragment.SubscribedSollatixEventHandler
import app.moment.fragment.SubscribedSvgaCallback
import app.moment.media.list.SubscribeListEventHandler
import app.moment.media.list.SubscribeListPresenter

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.feature.moment.data.MomentSubscribeListData
import com.bellenor.coudui.R

import app.util.disposeAll
import app.ext.common.utils.disposeAll

import io.reactivex.disposables.Disposable

import app.list.ListAdapter2

class SubscribedMomentFragment : BaseFragment() {

    /**
     * Inflated lazily once per fragment instance with no parent; onCreateView returns its root, so
     * a recreated view reuses the same binding.
     */
    val viewBinding by lazy {
        FragmentSubscribedMomentBinding.bind(layoutInflater.inflate(R.layout.fragment_subscribed_moment, null, false))
    }
    private var listController: SubscribeListPresenter? = null
    /**
     * Disposed only when the fragment detaches, not when its view is destroyed.
     */
    var subscription: Disposable? = null
    /**
     * The list and accost handlers of the current view, unregistered when that view is destroyed.
     */
    private var listHandler: SimpleEventHandler? = null
    private var sollatixHandler: SimpleEventHandler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listHandler?.unregister()
        sollatixHandler?.unregister()
    }

    override fun onDetach() {
        super.onDetach()
        disposeAll(subscription)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        viewBinding.recyclerview.itemAnimator = null

        val listData = MomentSubscribeListData()
        // All list setup is skipped when the fragment has no activity; the presenter and list
        // handler then stay null and refresh does nothing.
        activity?.let {
            val adapter = ListAdapter2<UserCardItem>()
            adapter.registerViewHolder(0, null, MomentViewHolder::class.java, 20)
            val controller = SubscribeListPresenter(it, listData, adapter, viewBinding.swipeRefreshLayout, viewBinding.recyclerview)
            // The list handler uses the activity as its container, while the SVGA handler below
            // uses this fragment.
            listHandler = AppEventBus.bindContainerAndHandler(it, SubscribeListEventHandler(controller, listData, viewBinding.recyclerview, adapter))
            listController = controller
            controller.onEmptyChanged = ShowSubscribeEmptyRunnable(this, listData)
            listController?.loadingVisibilityCallback = HideSubscribeEmptyRunnable(this, listData)
            // Loading starts only after both callbacks are attached, so the first empty or loading
            // change reaches them.
            listController?.refresh()
        }
        viewBinding.sollatixSvga.callback = SubscribedSvgaCallback(this)
        val userData = SubscribedSollatixEventHandler(this)

        sollatixHandler = AppEventBus.bindContainerAndHandler(this, userData)
    }

    override fun refresh() {
        listController?.refresh()
    }
}
