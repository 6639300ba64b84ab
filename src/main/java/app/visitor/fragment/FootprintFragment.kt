/*
 * Shows the footprint list in a fragment. It fills the empty-state image and text, then builds a
 * FootprintListController over a fresh FootprintListViewData with the swipe-refresh layout,
 * recycler and empty layout. It binds a FootprintEventHandler so list events reach that
 * controller, then starts the controller.
 */
package app.visitor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.sheet.BaseFragment
import app.footprint.model.FootprintData
import app.footprint.view.FootprintViewHolder
import app.visitor.list.FootprintEventHandler
import app.visitor.list.FootprintListController
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.visitor.data.FootprintListViewData
import com.bellenor.coudui.R as CoudR
import app.list.ListAdapter2

class FootprintFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(CoudR.layout.fragment_foot_print, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // The empty-state image and text are set on the empty layout before that layout is handed
        // to the controller.
        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(CoudR.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).setText(CoudR.string.visitor_who_you_not_see_empty)
        val listData = FootprintListViewData()
        // All list wiring sits inside context?.let, so with no context nothing is bound or started
        // and the list stays unloaded.
        context?.let { ctx ->
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.visited_swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.visited_recyclerview)
            val emptyLayout = requireView().findViewById<ConstraintLayout>(R.id.empty_layout)
            val controller = FootprintListController(ctx, listData, ListAdapter2<FootprintData>().apply {
                registerViewHolder(0, null, FootprintViewHolder::class.java, 20)
            }, swipeRefreshLayout, recyclerView, emptyLayout)
            // Binding comes before start(), so the handler is registered by the time the first
            // list event can be posted.
            AppEventBus.bindContainerAndHandler(ctx, FootprintEventHandler(controller))
            controller.start()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
