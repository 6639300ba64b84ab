/*
 * Shows a dialog where the user picks one of three fixed purchase counts in a three-column grid
 * and pays for it with a server request. onViewCreatedSafelyAfterAppFinishInit wires the grid to
 * the adapter, preselects the middle option, sets up the pay click, binds
 * RechargeDialogEventHandler to the event bus and then loads the index. The index load and the
 * purchase request carry the same requestTag. Views are reached through delegated properties that
 * look ids up in viewCache, and onDestroyView empties that cache so a new view hierarchy is
 * searched afresh.
 */
package com.obvovik.lanling.feature.family.luckyou.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseDialogFragment
import f.a.a.a.b.s.dialog.RechargeDialogEventHandler
import f.a.a.a.b.s.request.SkyLightIndexLoader
import app.family.luckyou.viewholder.RechargeViewHolder
import app.font.ApiUrls
import app.ui.view.extensions.setSafeClickListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightBuyWishEvent
import `in`.srain.cube.request.RequestData
import `in`.srain.cube.views.list.ListPositionedItemBase
import java.io.Serializable
import app.list.ListAdapter2
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class LuckYouRechargeDialog : BaseDialogFragment() {
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        titleView.text = "购买次数"
        countRecyclerView?.apply {
            layoutManager = SafeGridLayoutManager(this@LuckYouRechargeDialog.context, 3)
        }
        // Registers RechargeViewHolder for view type 0, which is the type every SkyLightCount
        // reports.
        adapter.registerViewHolder(0, null, RechargeViewHolder::class.java, 6)
        adapter.items = dataList
        countRecyclerView?.adapter = adapter
        adapter.notifyDataSetChanged()
        // Starts on the entry at index 1, the count-10 option that dataList also marks checked, so
        // the pay click sends 10 unless selectedCount is reassigned.
        this.selectedCount = dataList[1]

        payView.setSafeClickListener {
            // With no selection the click does nothing; inside run, count is the selected option's
            // count, for example 100 for the third entry.
            selectedCount?.run {
                val request = JsonEventRequest(requestTag, AVRoomSkyLightBuyWishEvent::class.java)
                val requestData: RequestData = request.requestData
                requestData.setRequestUrl(ApiUrls.SKY_LIGHT_BUY_WISH_URL)
                requestData.addQueryData("count", count)
                request.enqueue()
            }
        }
        // Binds the handler before the index load below is enqueued, so it is registered by the
        // time that request is sent.
        AppEventBus.bindContainerAndHandler(this, RechargeDialogEventHandler(this))
        SkyLightIndexLoader.loadSkyLightIndex(requestTag)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Requires the fragment's view to exist. Its parent is made transparent and dismisses the
        // dialog on any click that reaches it.
        val paramContainer = (view?.parent as View)
        paramContainer.setBackgroundColor(Color.TRANSPARENT)
        paramContainer.setSafeClickListener {
            notifyDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_family_luck_you_recharge, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the cached views so that lookups after a new onCreateView search the new
        // hierarchy.
        viewCache?.clear()
    }

    private val titleView: TextView by cachedView(R.id.title)
    private val countRecyclerView: RecyclerView? by cachedView(R.id.sky_light_count_recycler_view)
    private val payLayout: LinearLayout by cachedView(R.id.cp_coin_layout)
    val cpCoinView: TextView by cachedView(R.id.coin_count_remains)
    private val payView: ImageView by cachedView(R.id.pay)

    val requestTag = Any()
    val adapter = ListAdapter2<SkyLightCount>()
    /**
     * Holds three fixed options with counts 1, 10 and 100 at positions 0 to 2, built once on first
     * read.
     */
    private val dataList: List<SkyLightCount> by lazy {
        ArrayList<SkyLightCount>().apply {
            add(SkyLightCount(1, "1次", "10 金币", 0))
            add(SkyLightCount(10, "10次", "100 金币", 1).apply {
                isChecked = true
            })
            add(SkyLightCount(100, "100次", "1000 金币", 2))
        }
    }
    var selectedCount: SkyLightCount? = null

    companion object {
        val TAG = LuckYouRechargeDialog::class.java.simpleName
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Resolves a view of the fragment's current layout through the view cache on each access.
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> cachedView(resId: Int) = object : ReadOnlyProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T = findCachedViewById(resId) as T
    }

    /**
     * Creates viewCache on first use, then returns the stored view for resId; on a miss it
     * searches the current root. It returns null before the view exists, and a stored null still
     * counts as a miss, so the next call searches again.
     */
    private fun findCachedViewById(resId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[resId]
        if (found == null) {
            val root = view ?: return null
            found = root.findViewById(resId)
            cache[resId] = found
        }
        return found
    }

    /**
     * Holds one purchasable option. Its view type 0 matches the holder registered for type 0.
     */
    class SkyLightCount(val count: Int, val title: String, val desc: String, position: Int) : ListPositionedItemBase(position), Serializable {
        var isChecked = false
        override fun getViewType(): Int {
            return 0
        }
    }
}
