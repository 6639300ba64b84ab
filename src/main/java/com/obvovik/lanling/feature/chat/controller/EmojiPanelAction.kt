/*
 * Click handler for the emoji button that builds the emoji pager on demand and then opens or
 * adjusts the bottom panel. The pager gets a TabPagerAdapter with a single EmojiFragment titled
 * "emoji". Smooth scrolling is turned off, the off-screen page limit is 5, and a
 * PageChangeListener is bound to the same adapter. Which panel action follows depends on whether
 * the bottom panel is visible and what hasVisiblePanel reports for the emoji layout.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View
import androidx.fragment.app.Fragment
import app.base.ui.TabPagerAdapter
import app.chat.dialog2.EmojiFragment
import app.chat.guide.PageChangeListener
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

internal class EmojiPanelAction(
        private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(p1: View) {
        val pager = controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager)
        // A null adapter marks the first click; later clicks reuse the pager as it was built, so
        // the setup runs once per pager instance.
        if (pager.adapter == null) {
            val fragments = ArrayList<Fragment>()
            val titles = ArrayList<CharSequence>()
            fragments.add(EmojiFragment.newInstance())
            titles.add("emoji")
            val tabPagerAdapter = TabPagerAdapter(controller
                    .activity.supportFragmentManager, fragments, titles)
            controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).adapter = tabPagerAdapter
            controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).setSmoothScroll(false)
            controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).setOffscreenPageLimit(5)
            controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).addOnPageChangeListener(PageChangeListener(tabPagerAdapter))
        }
        val keyboardPanel = controller.activity.findViewById<KPSwitchFSPanelLinearLayout>(R.id.chat_bottom_emoji_layout)
        // If the bottom panel is hidden, the emoji layout is made the only content first and then
        // the panel is opened.
        if (keyboardPanel.visibility != View.VISIBLE) {
            controller.showOnlyPanel(controller.activity.findViewById<View>(R.id.chat_media_emoji_layout))
            KPSwitchConflictUtil.showPanel(controller.activity.findViewById(R.id.chat_bottom_emoji_layout))
        } else if (controller.hasVisiblePanel(controller.activity.findViewById<View>(R.id.chat_media_emoji_layout))) {
            controller.showOnlyPanel(controller.activity.findViewById<View>(R.id.chat_media_emoji_layout))
        } else {
            controller.showQuadeLio()
        }
    }

}
