/*
 * Shows a refreshable list of RoomInfo2 rows for one family and type, read from the arguments that
 * newInstance sets. Setup binds a HangupResultHandler and builds a FamilyLantaRenHangupListData
 * request tied to requestTag. It then hands the adapter, refresh layout, list and empty view to a
 * FamilyItemListPresenter, whose refresh starts loading. Views are found through findCachedView,
 * whose cache is emptied in onDestroyView so a recreated view never gets stale references.
 */
package app.family.room.dialog

import app.family.model.RoomInfo2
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
import app.family.chat.listener.FamilyItemListPresenter
import app.family.chat.listener.LantaRenHangupHandler
import app.family.viewholder.FamilyLantaRenHangupViewHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.family.data.FamilyLantaRenHangupListData
import com.bellenor.coudui.R
import app.list.ListAdapter2

class FamilyLantaRenFragment : BaseFragment() {

    /**
     * Passed into the list request data; a fresh Any gives each fragment instance its own tag.
     */
    val requestTag = Any()
    var viewCache: HashMap<Int, View?>? = null
    var presenter: FamilyItemListPresenter? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        (findCachedView(LanlingR.id.empty_image) as ImageView).setImageResource(R.drawable.friend_list_empty_icon)
        (findCachedView(LanlingR.id.empty_tip) as TextView).setText(R.string.no_more_room)

        // This is bound before the argument checks, so hangup results are subscribed even when the
        // list is never built; the handler then finds presenter still null.
        AppEventBus.bindContainerAndHandler(this, HangupResultHandler(this))

        val familyId = arguments?.getString("family_id") ?: return
        val type = arguments?.getString("type") ?: return
        val data = FamilyLantaRenHangupListData(this.requestTag, familyId, type, false)

        val context = context ?: return
        val swipeRefreshLayout = findCachedView(LanlingR.id.swipe_refresh_layout) as SwipeRefreshLayout
        val recyclerView = findCachedView(LanlingR.id.recyclerview) as RecyclerView
        val emptyLayout = findCachedView(LanlingR.id.empty_layout) as ConstraintLayout
        val adapter = ListAdapter2<RoomInfo2>()
        adapter.registerViewHolder(
                0,
                null,
                FamilyLantaRenHangupViewHolder::class.java,
                10)
        recyclerView.adapter = adapter
        val presenter = FamilyItemListPresenter(context, data, adapter, swipeRefreshLayout, recyclerView, emptyLayout)
        // This handler is bound to the fragment, so its lifetime follows the fragment rather
        // than the hosting context.
        AppEventBus.bindContainerAndHandler(this, LantaRenHangupHandler(data, presenter))
        this.presenter = presenter
        // The field is set before refresh, so a hangup result arriving later finds the presenter.
        this.presenter?.refresh()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_family_voice_room, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.let {
            it.clear()
        }
    }

    /**
     * Creates the cache lazily, then returns the stored view or looks it up under the root view
     * and stores it. Before the root view exists it returns null without caching. A failed lookup
     * is stored as null and is retried on the next call.
     */
    fun findCachedView(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(resId)
            viewCache!![resId] = view
        }

        return view
    }

    fun clearCachedViews() {
        viewCache?.let {
            it.clear()
        }
    }

    companion object {
        fun newInstance(type: String, familyId: String): FamilyLantaRenFragment {
            val bundle = Bundle()
            bundle.putString("family_id", familyId)
            bundle.putString("type", type)
            val fragment = FamilyLantaRenFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
