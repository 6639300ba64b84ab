/*
 * Builds the family board dialog's leaderboard pages once the board rule response arrives. It
 * shows the rule text with links, then fills the dialog's ViewPager with one
 * FamilyBoardPagerFragment per board type and attaches a tab bar to it. Family rank decides
 * whether a love board is placed in front of the girl and rich boards.
 */
package app.family.board

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.ui.TabPagerAdapter
import app.media.LinkTextHelper
import app.permission.dialog.CollectionUtils
import app.tab.adapter.BoardScaleTabAdapter
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyRuleEvent
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import app.util.ViewUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyRuleEventHandler(val boardFragment: FamilyBoardDialogFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyRuleEvent) {
        LinkTextHelper.linkify(
            boardFragment.requireView().findViewById<TextView>(R.id.family_board_rule),
            event.rule, 0
        )

        val familyRank = event.familyRank

        // Read from the same "family_id" argument the dialog sent with its request, so the pages
        // query the same family.
        val familyId = boardFragment.arguments?.getString("family_id") ?: ""
        var fragments = arrayListOf<Fragment>(
            FamilyBoardPagerFragment(familyId, "girl"),
            FamilyBoardPagerFragment(familyId, "rich")
        )

        var titles = CollectionUtils.toArrayList(
            ViewUtils.getString(R.string.family_girl_board),
            ViewUtils.getString(R.string.family_boy_board)
        )

        // Example: rank 3 gives love, girl and rich at indices 0–2, while rank 2 gives only girl
        // and rich. Fragments and titles are inserted at the same index so tab labels stay aligned
        // with pages.
        if (familyRank >= 3) { //等级达到3级才可查看
            fragments.add(0, FamilyBoardPagerFragment(familyId, "love"))
            titles.add(0, ViewUtils.getString(R.string.family_love_board))
        }

        // The sheet's own indicator, found before the pager makes its pages (each page holds a day/week
        // indicator of the same id, which the lookup would find first and take over).
        val magicIndicator = boardFragment.requireView().findViewById<MagicIndicator?>(R.id.magic_indicator)

        val pagerAdapter = TabPagerAdapter(
            boardFragment.childFragmentManager,
            fragments,
            titles.toList()
        )
        boardFragment.requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // Every page is kept alive, so switching boards does not rebuild their inner day/week
        // pagers. The pager opens on the first board, which is love when it exists.
        boardFragment.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        boardFragment.requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit =
            fragments.size

        val viewPager = boardFragment.requireView().findViewById<ViewPager?>(R.id.view_pager)
        if (magicIndicator != null) {
            val commonNavigator = CommonNavigator(magicIndicator.context)
            // With adjust mode off, each tab keeps its own width instead of being stretched across
            // the bar, unlike the two-tab bar inside each page.
            commonNavigator.isAdjustMode = false
            commonNavigator.adapter = BoardScaleTabAdapter(titles, viewPager)
            magicIndicator.navigator = commonNavigator
            MagicIndicatorHelper.bind(magicIndicator, viewPager)
        }

    }

}
