/*
 * Sets up a guard list screen. It reads the guard type from the arguments, builds the list data
 * and an adapter with two view types, and hands both to a controller bound to the RecyclerView. It
 * also registers an event handler over the same objects on the app event bus. The controller
 * reports empty and loading changes through callbacks that are attached before start() is called.
 */
package app.guard.detail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.guard.item.GuardItemBase
import app.guard.list2.GuardUserItemView
import app.guard.list2.GuardLevelItemView
import app.guard.list.GuardListController
import app.guard.list.GuardListEventHandler
import app.list.ListAdapter2
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.guard.data.GuardListData
import unnamed.EmptyViewVisibilityRunnable
import com.bellenor.coudui.R as AppR

class GuardListFragment : BaseFragment() {
    /**
     * Passed to GuardListData as its lock object, one per fragment instance.
     */
    private val lock: Any = Any()
    private var presenter: GuardListController? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Without a guard type or a context nothing is set up, so no list is loaded and the empty
        // tip keeps its layout text.
        val guardType = arguments?.getString("key_guard_type") ?: return
        val ctx: Context = context ?: return
        val guardListData = GuardListData(lock, guardType)
        requireView().findViewById<TextView>(R.id.empty_tip).text = getString(
            if (guardListData.isMyGuard) AppR.string.guard_list_my_guard_empty_tip else AppR.string.guard_list_guard_empty_tip
        )
        val adapter = ListAdapter2<GuardItemBase?>()
        adapter.registerViewHolder(1, null, GuardUserItemView::class.java, 9)
        adapter.registerViewHolder(2, null, GuardLevelItemView::class.java, 9)
        val guardListController = GuardListController(ctx, guardListData, adapter, null, requireView().findViewById<RecyclerView>(R.id.recyclerview))
        AppEventBus.bindContainerAndHandler(ctx, GuardListEventHandler(guardListController, guardListData, adapter))
        this.presenter = guardListController
        // Both callbacks are assigned before start(), so the controller's first empty or loading
        // change reaches the fragment.
        guardListController.onEmptyChanged = EmptyViewVisibilityRunnable(0, this)
        presenter?.loadingVisibilityCallback = EmptyViewVisibilityRunnable(1, this)
        presenter?.start()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppR.layout.guard_list_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
