package com.obvovik.lanling.feature.family.controller

import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout
import com.obvovik.base.view.ViewPagerCompat
import com.obvovik.lanling.R
import app.chat.dialog2.EmojiFragment
import app.family.chat.listener.PageChangeForwarder
import app.base.ui.TabPagerAdapter
import java.util.ArrayList
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

/**
 * Click handler for the emoji group in the shared bottom panel.
 */
class EmojiPanelClickListener(val controller: FamilyViewController) : Function1<View, Unit> {
  override fun invoke(it: View) {
    // The emoji pager is built lazily on first click; a non-null adapter marks it as already set
    // up, so later clicks skip this block.
    if(controller.activity.findViewById<ViewPager>(R.id.chat_emoji_view_pager).adapter == null) {
      val fragments = ArrayList<EmojiFragment>()
      val titles = ArrayList<CharSequence>()
      val fragment = EmojiFragment.newInstance()
      fragments.add(fragment)
      // A single tab, so the pager holds exactly one EmojiFragment with one title.
      titles.add("emoji")
      val mTabPagerAdapter = TabPagerAdapter(controller.activity.supportFragmentManager, fragments, titles)
      controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).adapter = mTabPagerAdapter
      controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).setSmoothScroll(false)
      // A limit of 5 keeps up to five neighbouring pages alive on each side; with one page this
      // only matters if tabs are added later.
      controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).offscreenPageLimit = 5
      // The listener is added only inside the lazy block, so it is registered once per pager.
      controller.activity.findViewById<ViewPagerCompat>(R.id.chat_emoji_view_pager).addOnPageChangeListener(PageChangeForwarder(mTabPagerAdapter))
    }
    // Same toggle as the other panel buttons: open with this group, switch from another group, or
    // close.
    if(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout).visibility != View.VISIBLE) {
      controller.showMediaPanel(controller.activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))
      KPSwitchConflictUtil.showPanel(controller.activity.findViewById<KPSwitchPanelLinearLayout>(R.id.chat_bottom_emoji_layout))
    }
    else if (controller.isOtherPanelVisible(controller.activity.findViewById<RelativeLayout?>(R.id.chat_media_emoji_layout))) {
      controller.showMediaPanel(controller.activity.findViewById<RelativeLayout>(R.id.chat_media_emoji_layout))
    } else {
      controller.hideEmojiPanel() }
  }
}
