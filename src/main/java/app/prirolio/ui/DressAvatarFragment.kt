/*
 * Fragment that shows the user's avatar items in a three-column, pull-to-refresh grid with an
 * empty-state view and a dress button. When the view is created, it reads the DressTypeBean
 * argument, builds an AvatarDressList controller for that type, hooks the empty and button
 * visibility tasks into it, and loads the list once. AvatarEventHandler, bound to this fragment,
 * fills selectedDress from list choices. AvatarWearClickListener reads selectedDress to send the
 * wear request, and a successful reply to that request triggers dressController.refresh().
 */
package app.prirolio.ui

import com.obvovik.lanling.feature.prirolio.bean.MyAvatarDressBean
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
import app.prirolio.list.AvatarDressEventHandler
import app.prirolio.list.AvatarDressList
import app.prirolio.list2.DressHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import com.obvovik.lanling.feature.prirolio.request.PriroLioAvatarRequest

class DressAvatarFragment: BaseFragment() {

    /**
     * Written by AvatarEventHandler on each avatar choice and read by AvatarWearClickListener;
     * while it is null, taps on the button send nothing.
     */
    var selectedDress: BaseDressBean? = null
    /**
     * Identity marker for this instance's network requests; both the wear request and the refresh
     * check in AvatarEventHandler use it.
     */
    val requestTag: Any = Any()
    /**
     * Assigned only when both a DressTypeBean argument and an activity are present; reading it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var dressController: AvatarDressList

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
            val priroLioRequest = PriroLioAvatarRequest(it.type)
            activity?.let {
                val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_dress_list)
                val adapter = app.list.ListAdapter2<MyAvatarDressBean>().apply {
                    registerViewHolder(0, null, DressHolder::class.java, 20)
                }
                recyclerView.adapter = adapter
                dressController = AvatarDressList(it, priroLioRequest, adapter, refreshLayout, recyclerView).apply {

                    // Inside apply, it is still the activity from the enclosing let, so the list's
                    // own event handler is bound to the activity, not to this fragment.
                    AppEventBus.bindContainerAndHandler(it, AvatarDressEventHandler(this))
                }

                // Both hooks are set before the first refresh so that this first load can already
                // switch the empty view and the button.
                dressController.onEmptyChanged = AvatarEmptyVisibleTask(this, priroLioRequest)
                dressController.loadingVisibilityCallback = AvatarDressButtonVisibleTask(this, priroLioRequest)

                // 初始化拉取一次列表数据
                dressController.refresh()

                // Three items per row, scrolling vertically.
                val mLayoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.rv_dress_list).layoutManager = mLayoutManager
                requireView().findViewById<RecyclerView>(R.id.rv_dress_list).addItemDecoration(SpacingItemDecoration(4, 8))
            }
        }

        requireView().findViewById<Button>(R.id.btn_dress).setOnClickListener(AvatarWearClickListener(this))

        AppEventBus.bindContainerAndHandler(this, AvatarEventHandler(this))

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

}
