/*
 * Builds a three-column grid of special-effect dresses for the type in the "typeBean" argument,
 * driven by a SpecialEffectList controller that loads, refreshes and swaps the empty-state views
 * through ShowEmptyRunnable and HideEmptyRunnable. The wear button sends toggle requests through
 * DressWearClickListener. SpecialEffectEventHandler tracks the chosen dress and refreshes the
 * controller after a successful change, matched by the fragment's requestTag.
 */
package app.prirolio.ui

import com.obvovik.lanling.feature.prirolio.bean.SpecialEffectBean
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
import app.prirolio.list2.DressHolder
import app.prirolio.list.SpecialEffectList
import app.prirolio.list.SpecialEffectEventHandler as SpecialEffectListEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import com.obvovik.lanling.feature.prirolio.request.SpecialEffectRequest
import com.bellenor.coudui.R as AppR

class SpecialEffectFragment : BaseFragment() {
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.empty_image).setImageResource(AppR.drawable.adress_list_empty_icon)
        view.findViewById<TextView>(R.id.empty_tip).setText(AppR.string.my_dress_empty_display)
        // Without a DressTypeBean in the arguments, or without an activity, no list or controller
        // is set up. The button listener and the fragment handler below are still bound.
        val dressType = arguments?.getSerializable("typeBean") as? DressTypeBean
        dressType?.let {
            val request = SpecialEffectRequest(it.type)
            activity?.let {
                val listAdapter = app.list.ListAdapter2<SpecialEffectBean>().also {
                    it.registerViewHolder(0, null, DressHolder::class.java, 20)
                }
                view.findViewById<RecyclerView>(R.id.rv_dress_list).also {
                    it.adapter = listAdapter
                }
                dressController = SpecialEffectList(it, request, listAdapter,
                    view.findViewById(R.id.swipe_refresh_layout),
                    view.findViewById(R.id.rv_dress_list)
                )
                // The list's event handler is bound to the activity, while the fragment-level
                // handler below is bound to this fragment.
                AppEventBus.bindContainerAndHandler(it, SpecialEffectListEventHandler(dressController))
                // Both callbacks are assigned before refresh() so the first load can already use
                // them.
                dressController.onEmptyChanged = ShowEmptyRunnable(this, request)
                dressController.loadingVisibilityCallback = HideEmptyRunnable(this, request)
                dressController.refresh()
                GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false).also {
                    view.findViewById<RecyclerView>(R.id.rv_dress_list).layoutManager = it
                }
                view.findViewById<RecyclerView>(R.id.rv_dress_list).addItemDecoration(SpacingItemDecoration(4, 8))
            }
        }
        view.findViewById<Button>(R.id.btn_dress).setOnClickListener(DressWearClickListener(this))
        AppEventBus.bindContainerAndHandler(this, SpecialEffectEventHandler(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        layoutInflater.inflate(AppR.layout.my_dress_fragment, container, false)
    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A fresh object whose identity marks this fragment's wear requests, which lets
     * SpecialEffectEventHandler pick out their results.
     */
    val requestTag = Any()
    /**
     * Assigned only in the typeBean and activity branch. SpecialEffectEventHandler reads it after
     * a successful wear change.
     */
    lateinit var dressController: SpecialEffectList
    /**
     * Set by SpecialEffectEventHandler when a SpecialEffectBean is chosen. While it is null, a tap
     * on the wear button is only tracked.
     */
    var selectedDress: BaseDressBean? = null
}
