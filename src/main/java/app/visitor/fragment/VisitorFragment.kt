/*
 * Hosts the visitor list screen: a paged main list with a header holding a separate top-visitor
 * list, plus a one-shot sollatix animation. Setup creates VisitorListData, a VisitorListController
 * over it, a header RecyclerView with its own adapter, and a VisitorListEventHandler. That handler
 * gets both adapters and two shared flags so it can decide when to show the empty layout. The top
 * list is requested at once and again on every pull-to-refresh through HeadListRefresher.
 * SollatixEventHandler replaces sollatixDisposable, which is disposed when the view or the
 * fragment is destroyed.
 */
package app.visitor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.sheet.BaseFragment
import app.footprint.model.FootprintData
import app.footprint.view.VisitorHistoryViewHolder
import app.visitor.data.VisitorListData
import app.visitor.list.HeadListRefresher
import app.visitor.list.VisitorListController
import app.visitor.list.VisitorListEventHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.view.list.SafeLinearLayoutManager
import com.obvovik.lanling.R
import com.bellenor.coudui.R as CoudR
import app.util.ViewUtils
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import app.list.ListAdapter2

class VisitorFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(CoudR.layout.fragment_visitor, container, false)
    }

    lateinit var visitorListData: VisitorListData
    lateinit var listController: VisitorListController

    /**
     * Holds the subscription for loading the sollatix animation. SollatixEventHandler disposes the
     * previous one before storing a new one, and SollatixSvgaConsumer disposes it after playback
     * starts.
     */
    var sollatixDisposable: Disposable? = null
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ImageView>(R.id.empty_image).setImageResource(CoudR.drawable.friend_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip).setText(CoudR.string.visitor_who_can_me_list_empty)
        // A new VisitorListData is made on every view creation, so a recreated view starts from an
        // empty list.
        visitorListData = VisitorListData()

        context?.let { ctx ->
            val listData = visitorListData
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.visitor_swipe_refresh_layout)
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.visitor_recyclerview)
            val emptyLayout = requireView().findViewById<ConstraintLayout>(R.id.empty_layout)
            val visitRoot = requireView().findViewById<FrameLayout>(R.id.visit_root)
            val adapter = ListAdapter2<FootprintData>().apply {
                registerViewHolder(0, null, VisitorHistoryViewHolder::class.java, 20)
            }
            val controller = VisitorListController(ctx, listData, adapter, swipeRefreshLayout, recyclerView, emptyLayout)

            // 构造头部
            val headView = LayoutInflater.from(ctx).inflate(CoudR.layout.my_visit_head_view, visitRoot, false)
            // The top-visitor list lives in a header of the main adapter, so both lists sit in the
            // one RecyclerView that the empty-state logic shows or hides.
            adapter.addHeaderView(headView)

            val headAdapter = ListAdapter2<FootprintData>().apply {
                registerViewHolder(0, null, VisitorHistoryViewHolder::class.java, 20)
            }
            val headLayoutManager = SafeLinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false)
            headView.findViewById<RecyclerView>(R.id.visitor_head_recyclerview).setLayoutManager(headLayoutManager)
            headView.findViewById<RecyclerView>(R.id.visitor_head_recyclerview).setAdapter(headAdapter)
            // Both flags start as null, meaning not yet loaded. The event handler sets each to
            // whether its list has items and changes visibility only once both are non-null.
            val listEmptyFlag = Ref.ObjectRef<Boolean?>()
            listEmptyFlag.element = null
            val headEmptyFlag = Ref.ObjectRef<Boolean?>()
            headEmptyFlag.element = null
            AppEventBus.bindContainerAndHandler(ctx, VisitorListEventHandler(controller, listEmptyFlag, adapter, headAdapter, headEmptyFlag, emptyLayout, recyclerView))

            // Hooked up so each pull-to-refresh reloads the top list as well as the paged list.
            controller.headRefresher = HeadListRefresher(listData)

            // This is the first top-list request. Later ones come from headRefresher on refresh.
            listData.requestTopList()
            listController = controller
        }

        listController.start()
        // This handler is bound to the fragment itself, while the list handler is bound to the
        // context.
        AppEventBus.bindContainerAndHandler(this, SollatixEventHandler(this))
    }


    /**
     * Any sollatix animation load still pending is disposed with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        ViewUtils.disposeAll(sollatixDisposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The animation plays on a view inside this fragment's view, so a pending load is cut off
        // as soon as that view goes.
        ViewUtils.disposeAll(sollatixDisposable)
    }
}
