/*
 * One leaderboard page of the family board dialog, holding its own day and week sub-pager. The
 * family id and board type travel in the arguments Bundle and are read lazily, so they are first
 * touched after a constructor has set them. Once the app has finished init, the page builds two
 * child fragments, pairs them with two fixed titles and ties a tab indicator to its inner
 * ViewPager. The "love" type gets its own fragment class and period keys, and it also logs a
 * tracking event whenever the page becomes visible.
 */
package app.family.board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.tab.adapter.BoardClipTitleAdapter
import com.obvovik.lanling.feature.family.fragment.board.FamilyBoardTimeSubFragment
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import app.util.ViewUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class FamilyBoardPagerFragment : BaseFragment {

    /**
     * requireArguments and !! both throw when the Bundle or key is absent, so every page must be
     * built with the two-argument constructor or be given these keys.
     */
    private val familyId by lazy { requireArguments().getString("familyId")!! }
    private val boardType by lazy { requireArguments().getString("boardType")!! }

    constructor() : super()

    /**
     * Arguments are held in the fragment's Bundle, so a page the system recreates through the
     * no-arg constructor reads them again.
     */
    constructor(familyId: String, boardType: String) : super() {
        arguments = bundleOf("familyId" to familyId, "boardType" to boardType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.family_board_sub_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val fragments = ArrayList<Fragment>()

        // Love pages use FamilyBoardTimeLoveFragment with "day"/"week", and every other type uses
        // FamilyBoardTimeSubFragment with the type plus "daily"/"weekly". In both cases index 0 is
        // the daily page and index 1 is the weekly one, matching the title order below.
        if (boardType == "love") {
            fragments.add(
                FamilyBoardTimeLoveFragment(
                    familyId,
                    "day"
                )
            )
            fragments.add(
                FamilyBoardTimeLoveFragment(
                    familyId,
                    "week"
                )
            )
        } else {
            fragments.add(
                FamilyBoardTimeSubFragment(
                    familyId,
                    boardType,
                    "daily"
                )
            )
            fragments.add(
                FamilyBoardTimeSubFragment(
                    familyId,
                    boardType,
                    "weekly"
                )
            )
        }
        val titles = arrayListOf<CharSequence>().apply {
            add(ViewUtils.getString(R.string.board_daily_board))
            add(ViewUtils.getString(R.string.board_week_board))
        }

        val pagerAdapter =
            TabPagerAdapter(childFragmentManager, fragments, titles)
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter
        // The limit equals the page count (2), so both period pages stay alive while swiping
        // between them.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size

        initMagicIndicator(titles)
    }

    private fun initMagicIndicator(titles: List<CharSequence>) {
        val selectedTextColor = ViewUtils.getColor(R.color.board_girl_tab_selected_text_color)
        val normalTextColor = ViewUtils.getColor(R.color.board_tab_normal_text_color)
        val context = requireContext()
        val magicIndicator = requireView().findViewById<MagicIndicator?>(R.id.magic_indicator)
        val viewPager = requireView().findViewById<ViewPager?>(R.id.view_pager)

        val commonNavigator = CommonNavigator(context)
        // Adjust mode spreads the two tabs across the indicator's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = BoardClipTitleAdapter(
            titles.map { it.toString() },
            selectedTextColor,
            normalTextColor,
            viewPager
        )
        magicIndicator?.setBackgroundResource(R.drawable.round_indicator_bg)
        magicIndicator?.navigator = commonNavigator

        // Keeps the tabs following the pager's scrolling and page changes.
        MagicIndicatorHelper.bind(
            magicIndicator,
            viewPager
        )
    }


    /**
     * Only the switch to visible on a love page is tracked; becoming hidden, or any other board
     * type, records nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            if (boardType == "love") {
                ViewUtils.trackEvent(ViewUtils.createEvent("couples_list"))
            }
        }
    }
}
