/*
 * Shows a refreshable list of man entries. onViewReady puts a new RallaLiaManListData and an
 * adapter using MatchManViewHolder into a ManListPresenter, along with the swipe-refresh and list
 * views. It then registers a ListEventHandler for that presenter on the event bus and starts the
 * presenter.
 */
package com.obvovik.lanling.feature.rallalia.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import app.base.sheet.BaseFragment2
import app.databinding.RefreshListBinding
import app.rallalia.ui.MatchManViewHolder
import app.rallalia.call.ListEventHandler
import app.rallalia.call.ManListPresenter

import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.rallalia.data.RallaLiaManListData
import com.obvovik.lanling.event.rallalia.RallaLiaManItem
import com.bellenor.coudui.R

import app.list.ListAdapter2

class CouDuiWomanFragment : BaseFragment2() {
    private val viewBinding by lazy {
        // The cast throws if the layout's root is not a FrameLayout; the two views are looked up
        // by id from that root.
        val root = layoutInflater.inflate(R.layout.fragment_coudui_woman, null, false) as FrameLayout
        RefreshListBinding(root, root.findViewById(R.id.recyclerview), root.findViewById(R.id.swipe_refresh_layout))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewReady(view: View, bundle: Bundle?) {
        // A new list data is made on each call, so each view gets its own request tag.
        val listData = RallaLiaManListData()
        val context = view.context
        val presenter = ManListPresenter(context, listData,
                ListAdapter2<RallaLiaManItem>().apply {
                    registerViewHolder(0, null, MatchManViewHolder::class.java, 20)
                },
                viewBinding.swipeRefresh, viewBinding.listView)
        // Registered before start, so the handler is in place when the presenter begins.
        AppEventBus.bindContainerAndHandler(context, ListEventHandler(presenter))
        presenter.start()
    }
}
