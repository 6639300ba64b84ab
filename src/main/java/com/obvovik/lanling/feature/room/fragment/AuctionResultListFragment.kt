/*
 * Lists the auction results for one user and one auction. newInstance stores both ids in the
 * arguments, and the fragment reads them lazily. Once the view exists, it builds an
 * AuctionResultListController from a request, an adapter, the recycler view and the empty layout.
 * It then binds that controller on the app event bus through an AuctionResultEventHandler and
 * starts it.
 */
package com.obvovik.lanling.feature.room.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.databinding.FragmentAuctionResultListBinding
import app.room.data.AuctionResultListRequest
import app.room.gift.AuctionResultEventHandler
import app.room.gift.AuctionResultListController
import app.room.holder.AuctionResultHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.room.model.AuctionResultItem
import com.bellenor.coudui.R

class AuctionResultListFragment : BaseFragment() {
    companion object{
        fun newInstance(userId: String, auction: String): AuctionResultListFragment {
            val fragment = AuctionResultListFragment()
            val arg = Bundle().apply {
                putString("key_user_id", userId)
                putString("auction", auction)
            }
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * Lazy, so the arguments are read on first use; the value is null when the key was never put.
     */
    private val mUserId by lazy {
        arguments?.getString("key_user_id")
    }
    private val auction by lazy {
        arguments?.getString("auction")
    }
    private val viewBinding: FragmentAuctionResultListBinding by lazy {
        FragmentAuctionResultListBinding.inflate(layoutInflater)
    }

    /**
     * Stays null until the view is created, and remains null if no context is available at that
     * point.
     */
    private var listController: AuctionResultListController? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        viewBinding.emptyLayout.emptyImage.setImageResource(R.drawable.auction_result_list_empty_icon)
        viewBinding.emptyLayout.emptyTip.setText(R.string.no_auction_results)

        adapter.registerViewHolder(0, null, AuctionResultHolder::class.java, 20)
        viewBinding.recyclerview.adapter = adapter
        // Inside run, this is the Context, so the controller and the event bus binding both
        // receive the context rather than the fragment.
        listController = context?.run {
            // A request is made only when both ids are present. For example, a missing auction
            // makes requestParams null, and the controller is built with null parameters.
            val requestParams =
                if (mUserId != null && auction != null) {
                    AuctionResultListRequest(mUserId!!, auction!!)
                } else null
            val controller = AuctionResultListController(
                this,
                requestParams,
                app.list.ListAdapter2<AuctionResultItem>().apply {
                    registerViewHolder(0, null, AuctionResultHolder::class.java, 20)
                },
                null,
                viewBinding.recyclerview,
                viewBinding.emptyLayout.emptyLayout
            )
            AppEventBus.bindContainerAndHandler(this, AuctionResultEventHandler(controller))
            controller
        }
        // The safe call means nothing starts when the context was null.
        listController?.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Initialized with the instance even though it is declared last, so it already exists when the
     * view setup registers a holder on it and attaches it to the recycler view.
     */
    private val adapter = app.list.ListAdapter2<AuctionResultItem>()
}
