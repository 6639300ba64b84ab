package app.conversation.main

import android.content.res.Resources
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.conversation.main.MainConversationMessageFragment as MessageListFragment
import app.databinding.MainConversationFragmentBinding
import app.util.ViewUtils
import app.tab.adapter.PrimaryTabScaleAdapter
import app.util.KvStore
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import com.tencent.mmkv.MMKV
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class ConversationPageController(
        val fragment: ConversationPagerFragment,
        viewBinding: MainConversationFragmentBinding) {
  var pages: ArrayList<BaseFragment>
  /** 创建的时间 */
  var createdAt: Long = System.currentTimeMillis()

  init {
    val kv: MMKV = KvStore.MmkvFactory.getDefaultKv()
    val res = Resources.getSystem()
    // Resolve the platform status bar height; the lookup returns 0 when the resource is missing,
    // so the fallback becomes 0.
    val id = res.getIdentifier("status_bar_height", "dimen", "android")
    // 刘海高度，未保存时取状态栏高度
    val statusBarHeight = kv.getInt("key_notch_height",
                                    if (id > 0) res.getDimensionPixelSize(id) else 0)

    // If the fragment view or root is not present yet, padding is skipped without error.
    val root = fragment.view?.findViewById<LinearLayout>(LanlingR.id.root_view)
    // Top padding is the notch or status bar height plus the fragment view's existing top padding,
    // e.g. 66 + 0 = 66 px.
    root?.setPaddingRelative(0, statusBarHeight + (fragment.view?.paddingTop?:0), 0, 0)

    val titles: List<CharSequence> = arrayListOf(
        fragment.getString(R.string.main_conversation_fragment_title_message),
        fragment.getString(R.string.main_conversation_fragment_title_intimacy),
        fragment.getString(R.string.main_conversation_fragment_title_call)
    )
    // Page order must match the titles list above: message, intimacy, call.
    pages = arrayListOf(MessageListFragment(), IntimacyListFragment(), ConversationCallFragment())

    val adapter = TabPagerAdapter(fragment.childFragmentManager, pages, titles)

    // requireView() throws if the fragment has no view, so this controller must be built after the
    // view exists.
    fragment.requireView().findViewById<ViewPager>(LanlingR.id.view_pager).adapter = adapter

    val viewPager = fragment.requireView().findViewById<ViewPager>(LanlingR.id.view_pager)
    // Keeping every page offscreen (3 here) means no page is destroyed when switching tabs.
    viewPager.offscreenPageLimit = pages.size

    val indicator = fragment.view?.findViewById<MagicIndicator>(LanlingR.id.indicator)
    val vp= fragment.requireView().findViewById<ViewPager>(LanlingR.id.view_pager)
    // Without the indicator the pager still works, only the tab strip is not set up.
    if (indicator != null) {
      val navigator = CommonNavigator(indicator.context)
      navigator.run {
        // Tabs keep their own widths instead of being stretched to fill the bar.
        isAdjustMode = false
        this.adapter = PrimaryTabScaleAdapter(titles, vp)
      }
      indicator.navigator = navigator
      MagicIndicatorHelper.bind(indicator, vp)
    }
    ViewUtils.forClickEvent(fragment.requireView().findViewById<ImageButton>(LanlingR.id.friend)) {
      app.router.route("/conversation/friends").navigate()
    }
    // Starts loading the conversation list data once the pages are in place.
    ConversationListData.getInstance().load()
  }
}
