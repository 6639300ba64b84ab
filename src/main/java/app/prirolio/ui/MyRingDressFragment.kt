/*
 * Shows the user's ring dresses of the type in the "typeBean" argument as a three-column grid,
 * loaded and refreshed by a RingDressList controller built on a PriroLioRingRequest. Empty and
 * loading callbacks are two EmptyLayoutDressRunnable instances built with 0 and 1, and the button
 * gets a RingChangeClickListener. RingDressEventHandler opens previews and, for results under this
 * fragment's requestTag, re-queries the first page of the stored request.
 */
package app.prirolio.ui

import com.obvovik.lanling.feature.prirolio.bean.MyRingDressBean
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.media.SpacingItemDecoration
import app.prirolio.list2.RingDressHolder
import app.prirolio.list.RingDressList
import app.prirolio.list.RingDressEventHandler as RingDressListEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import com.obvovik.lanling.feature.prirolio.request.PriroLioRingRequest
import com.bellenor.coudui.R as AppR
import unnamed.EmptyLayoutDressRunnable

class MyRingDressFragment : BaseFragment() {
    /**
     * Kept so RingDressEventHandler can re-query the first page after a ring change. It stays null
     * when no DressTypeBean was passed.
     */
    var request: PriroLioRingRequest? = null
    /**
     * A fresh object whose identity RingDressEventHandler compares against, so it accepts only
     * this fragment's ring change results.
     */
    val requestTag = Any()
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.empty_image).setImageResource(AppR.drawable.adress_list_empty_icon)
        view.findViewById<TextView>(R.id.empty_tip).setText(AppR.string.my_dress_ring_empty_display)
        val dressType = arguments?.getSerializable("typeBean") as? DressTypeBean
        dressType?.let {
            val request = PriroLioRingRequest(it.type).also {
                this.request = it
            }
            activity?.let {
                val listAdapter = app.list.ListAdapter2<MyRingDressBean>().also {
                    it.registerViewHolder(0, null, RingDressHolder::class.java, 20)
                }
                view.findViewById<RecyclerView>(R.id.rv_dress_list).also {
                    it.adapter = listAdapter
                }
                dressController = RingDressList(it, request, listAdapter,
                    view.findViewById(R.id.swipe_refresh_layout),
                    view.findViewById(R.id.rv_dress_list)
                )
                // The list handler gets both the controller and the adapter and is bound to the
                // activity, unlike the fragment handler below, which is bound to this fragment.
                AppEventBus.bindContainerAndHandler(it, RingDressListEventHandler(dressController,
                    listAdapter
                ))
                // Both callbacks are set before refresh() so the first load can already use them.
                dressController.onEmptyChanged = EmptyLayoutDressRunnable(0, this)
                dressController.loadingVisibilityCallback = EmptyLayoutDressRunnable(1, this)
                dressController.refresh()
                GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false).also {
                    view.findViewById<RecyclerView>(R.id.rv_dress_list).layoutManager = it
                }
                view.findViewById<RecyclerView>(R.id.rv_dress_list).addItemDecoration(SpacingItemDecoration(4, 8))
            }
        }
        view.findViewById<Button>(R.id.btn_dress).setOnClickListener(RingChangeClickListener(this))
        AppEventBus.bindContainerAndHandler(this, RingDressEventHandler(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        layoutInflater.inflate(AppR.layout.my_dress_ring_fragment, container, false)
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Assigned only when both the typeBean argument and the activity are present.
     */
    lateinit var dressController: RingDressList
}
