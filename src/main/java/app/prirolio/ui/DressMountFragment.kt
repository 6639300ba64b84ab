/*
 * Fragment that shows the user's mount items in a three-column, pull-to-refresh grid with an
 * empty-state view and a dress button. When the view is created, it reads the DressTypeBean
 * argument, builds a MountDressList controller for that type, hooks the mount visibility tasks
 * into it, and loads the list once. MountEventHandler, bound to this fragment, fills selectedDress
 * from list choices. MountWearClickListener reads selectedDress to send the wear request, and a
 * successful reply to that request triggers dressController.refresh().
 */
package app.prirolio.ui

import com.obvovik.lanling.feature.prirolio.bean.MyMountBean
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.sheet.BaseFragment
import app.media.SpacingItemDecoration
import app.prirolio.list.MountEventHandler as MountDressEventHandler
import app.prirolio.list.MountDressList
import app.prirolio.list2.DressHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import com.obvovik.lanling.feature.prirolio.request.MyMountRequest

class DressMountFragment: BaseFragment() {

    /**
     * Written by MountEventHandler on each mount choice and read by MountWearClickListener; while
     * it is null, taps on the button send nothing.
     */
    var selectedDress: BaseDressBean? = null
    /**
     * Identity marker for this instance's network requests; both the wear request and the refresh
     * check in MountEventHandler use it.
     */
    val requestTag: Any = Any()
    /**
     * Assigned only when both a DressTypeBean argument and an activity are present; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var dressController: MountDressList

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return layoutInflater.inflate(R.layout.my_dress_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.empty_image).apply {
            setImageResource(R.drawable.adress_list_empty_icon)
        }
        view.findViewById<TextView>(R.id.empty_tip).apply {
            setText(R.string.my_dress_empty_display)
        }

        // A missing argument, or one of another type, yields null and skips the whole list setup;
        // the button listener and event handler below are still bound.
        val dressTypeBean = arguments?.getSerializable("typeBean") as? DressTypeBean
        dressTypeBean?.let {
            val priroLioRequest = MyMountRequest(it.type)
            activity?.let {
                val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_dress_list)
                val adapter = app.list.ListAdapter2<MyMountBean>().apply {
                    registerViewHolder(0, null, DressHolder::class.java, 20)
                }
                recyclerView.adapter = adapter
                dressController = MountDressList(it, priroLioRequest, adapter, refreshLayout, recyclerView).apply {
                    // Here it is the activity. MountDressEventHandler is the list-package handler
                    // imported under an alias, and it is a different class from the same-package
                    // MountEventHandler bound below.
                    AppEventBus.bindContainerAndHandler(it, MountDressEventHandler(this))
                }

                // Both hooks are set before the first refresh so that this first load can already
                // switch the empty view and the button.
                dressController.onEmptyChanged = MountEmptyVisibleTask(this, priroLioRequest)
                dressController.loadingVisibilityCallback = MountDressButtonVisibleTask(this, priroLioRequest)

                // 初始化拉取一次列表数据
                dressController.refresh()

                // Three items per row, scrolling vertically.
                val mLayoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.rv_dress_list).layoutManager = mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.rv_dress_list).addItemDecoration(SpacingItemDecoration(4, 8))
            }
        }

        requireView().findViewById<Button>(R.id.btn_dress).setOnClickListener(MountWearClickListener(this))

        // This is the MountEventHandler from this package, which takes mount choices and refreshes
        // dressController after a successful wear request.
        AppEventBus.bindContainerAndHandler(this, MountEventHandler(this))
        
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

}
