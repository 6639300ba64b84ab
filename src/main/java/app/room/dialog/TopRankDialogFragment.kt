/*
 * Shows a two-page room ranking dialog. A BoardPagerFragment and a RankTabFragment, both built
 * from roomId, sit in a ViewPager whose tabs come from a MagicIndicator navigator. onViewReady
 * fills rankItems in the same order as the tab titles, so the tab, the page and the background
 * chosen by RankPageChangeListener all share indexes. roomId survives recreation through the
 * ROOM_ID key in the saved state, and views found through findCachedViewById are kept in a map
 * that is cleared when the view goes away.
 */
package app.room.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.sheet.BaseDialogFragment
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.board.list2.BoardPagerFragment
import app.board.list2.RankTabFragment
import app.databinding.RoomTopRankDialogBinding
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import app.permission.dialog.CollectionUtils
import app.tab.adapter.ThinTabScaleAdapter
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import unnamed.RuleDialogClickListener

class TopRankDialogFragment : BaseDialogFragment() {
    lateinit var viewBinding: RoomTopRankDialogBinding
    val rankItems = mutableListOf<BaseFragment>()
    var roomId: String = ""

    companion object {
        @JvmField
        val TAG = TopRankDialogFragment::class.java.simpleName
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // roomId changes here only on restore; on a first show it keeps its current value,
            // which is empty by default.
            roomId = it.getString("ROOM_ID") ?: ""
        }
        // The rule icon and the background view share one listener class, passed 0 and 1
        // respectively.
        findCachedViewById<ImageView>(com.obvovik.lanling.R.id.ivRuld)!!.setOnClickListener(RuleDialogClickListener(0, this))
        findCachedViewById<View>(com.obvovik.lanling.R.id.viewBg)!!.setOnClickListener(RuleDialogClickListener(1, this))

        val board = BoardPagerFragment(roomId)
        val glamour = RankTabFragment(roomId)

        rankItems.add(board)
        rankItems.add(glamour)
        val data = CollectionUtils.listOf(arrayOf("  房间豪气榜  ", "  房间魅力榜  "))
        with(viewBinding) {
            // The indicator is nullable in the binding; when it is absent, the pager still works
            // without tabs.
            toolbarTabLayout?.let { indicator ->
                val commonNavigator = CommonNavigator(indicator.context).apply {
                    isAdjustMode = false
                    adapter = ThinTabScaleAdapter(data, rankViewPager)
                }
                indicator.navigator = commonNavigator
                MagicIndicatorHelper.bind(indicator, rankViewPager)
            }
        }
        val pagerAdapter = TabPagerAdapter(childFragmentManager, rankItems, data)
        viewBinding.rankViewPager.run {
            // With the limit equal to the page count (2), both pages stay alive, so switching tabs
            // does not rebuild them.
            offscreenPageLimit = rankItems.size
            currentItem = 0
            adapter = pagerAdapter
            // The listener is attached last, so it reacts only to page changes made after setup.
            addOnPageChangeListener(RankPageChangeListener(this@TopRankDialogFragment))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = RoomTopRankDialogBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared here and in onViewDestroyed, so views from a torn-down layout are
        // never returned.
        viewCache?.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("ROOM_ID", roomId)
        super.onSaveInstanceState(outState)
    }

    private var viewCache: HashMap<Int?, View?>? = null
    /**
     * Returns null when the fragment has no view. A null lookup is also stored, but a null entry
     * reads as a miss, so it is looked up again next time.
     */
    private fun <T : View?> findCachedViewById(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![id]
        if (cacheView == null) {
            cacheView = view ?: return null
            cacheView = cacheView.findViewById<View?>(id)
            viewCache!![id] = cacheView
        }
        return cacheView as T?
    }

    override fun onViewDestroyed() {
        viewCache?.clear()
    }
}
