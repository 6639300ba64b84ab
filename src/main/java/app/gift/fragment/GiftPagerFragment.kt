/*
 * Splits a gift list into pages of eight and shows them in a ViewPager with a dot indicator.
 * Subclasses supply the layout and the page fragment, and their event handlers call buildPages and
 * then setupPages. emptyState records whether the last setupPages had no pages. refreshSelection
 * uses it either to post an empty selection or to re-post the first page's gift.
 */
package app.gift.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import com.obvovik.lanling.event.gift.GiftSelectEvent
import com.obvovik.lanling.feature.gift.model.Gift
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.bellenor.coudui.R
import app.util.ViewUtils
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.gift_normal_fragment.*
import kotlin.math.min
import net.lucode.hackware.magicindicator.ViewPagerHelper

abstract class GiftPagerFragment<GiftItem> : BaseFragment() {

    private var emptyState = false
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Kept so that a later setupPages can detach the previous listener before adding a new one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun createPage(index: Int, pageGiftList: List<GiftItem>): BaseFragment

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    fun buildPages(giftList: List<GiftItem>): List<BaseFragment> {
        val fragments = mutableListOf<BaseFragment>()
        if (giftList.isEmpty()) {
            return fragments
        }
        val giftPerPage = 8
        // Ceiling division: 17 gifts give (17 - 1) / 8 + 1 = 3 pages, sliced 0..8, 8..16 and
        // 16..17, while 8 gifts give exactly 1 page.
        val totalPage = (giftList.size - 1) / giftPerPage + 1
        var tempOffset = 0
        // Page numbers start at 1, which BaseGiftListFragment relies on to preselect only on the
        // first page.
        for (i in 1..totalPage) {
            // subList is a view of giftList; each subclass's createPage copies it into an
            // ArrayList before storing it.
            val pageGiftList = giftList.subList(
                tempOffset, min(i * giftPerPage, giftList.size)
            )
            tempOffset += pageGiftList.size
            fragments.add(createPage(i, pageGiftList))
        }

        return fragments
    }


    fun setupPages(pages: List<BaseFragment>, autoSelect: Boolean) {
        // With no pages only the flag changes, so refreshSelection will post Gift.EMPTY instead of
        // touching the pager.
        if (!pages.isNotEmpty()) {
            emptyState = true
            return
        } else {
            emptyState = false
        }

        val titles = ViewUtils.convertListWith(pages, PageTitleCombiner())

        val pageCount = pages.size
        // 设置 ViewPager 适配器
        pagerAdapter = TabPagerAdapter(childFragmentManager, pages, titles)
        view_pager.adapter = pagerAdapter
        // Keeps every page alive, so each page's selectedGift survives while swiping.
        view_pager.offscreenPageLimit = pageCount
        // 页面切换时通知适配器
        pageChangeListener?.let { view_pager.removeOnPageChangeListener(it) }
        view_pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Makes the newly shown page re-post its selected gift.
                pagerAdapter?.selectPage(position)
            }
        }.also { pageChangeListener = it })
        // 关联指示器和 ViewPager
        val navigator = ScaleCircleNavigator(requireContext()).apply {
            circleCount = pageCount
            normalCircleColor = ViewUtils.getColor(R.color.scale_circle_navigator_normal)
            selectedCircleColor = ViewUtils.getColor(R.color.scale_circle_navigator_select)
            setCircleClickListener(CircleClickListener(this@GiftPagerFragment))
        }
        magic_indicator.navigator = navigator
        ViewPagerHelper.bind(magic_indicator, view_pager)
        // Always starts on the first page; with autoSelect, that page's gift is re-posted at once.
        view_pager.currentItem = 0
        if (autoSelect) {
            pagerAdapter?.selectPage(0)
        }
    }

    /**
     * Titles are just each page's toString(); the Int argument is ignored.
     */
    internal class PageTitleCombiner : BiFunction<BaseFragment, Int, String> {

        @Throws(Exception::class)
        override fun apply(t1: BaseFragment, t2: Int): String {
            return t1.toString()
        }
    }

    /**
     * Re-announces the current choice: Gift.EMPTY when the last setup had no pages, otherwise
     * whatever the first page has selected.
     */
    open fun refreshSelection() {
        if (emptyState) {
            GiftSelectEvent(Gift.EMPTY).post()
        } else {
            pagerAdapter?.selectPage(0)
        }
    }
}

/** Selecting a page re-posts the gift chosen on it, so the send panel follows the visible page. */
private fun TabPagerAdapter.selectPage(position: Int) {
    (fragments.getOrNull(position) as? BaseGiftListFragment<*>)?.refreshSelection()
}
