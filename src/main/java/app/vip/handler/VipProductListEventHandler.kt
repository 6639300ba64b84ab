/*
 * Drives the VIP product list screen from main-thread events. A matching product list event is
 * stored on the activity and mapped to one fragment and one tab title per product. These are wired
 * into the tab bar and ViewPager before the activity picks a product. A product click opens
 * VipBuyActivity with the clicked items and the screen's "from" extra.
 */
package app.vip.handler

import androidx.viewpager.widget.ViewPager
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.vip.VipProductItemClickEvent
import com.obvovik.lanling.event.vip.VipProductListEvent
import com.obvovik.lanling.feature.vip.activity.VipBuyActivity
import com.obvovik.lanling.feature.vip.activity.VipProductListActivity
import com.obvovik.lanling.router.Router
import com.obvovik.pay.event.PayEvent
import android.content.Intent
import app.base.ui.TabPagerAdapter
import app.tab.adapter.BoardScaleTabAdapter
import app.util.ListUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import net.lucode.hackware.magicindicator.ViewPagerHelper

class VipProductListEventHandler(activity: VipProductListActivity) : SimpleEventHandler() {
    val activity: VipProductListActivity

    init {
        this.activity = activity
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VipProductListEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        // Stored on the activity before the pager is built and before selectProductByType runs.
        activity.productListEvent = event
        // Fragments and titles are mapped from the same list in the same order, so index i in each
        // refers to the same product.
        val fragmentList = ListUtil.convertToList(
            event.vipProducts,
            VipProductToFragmentMapper.INSTANCE
        )
        val titles = ListUtil.convertToList(
            event.vipProducts,
            VipProductToNameMapper.INSTANCE
        )

        val tabLayout = this.activity.findViewById<MagicIndicator>(R.id.tab_layout)
        val viewPager = this.activity.findViewById<ViewPager>(R.id.view_pager)

        // Tab bar setup is skipped when there is no tab_layout, but the pager below is still
        // filled.
        if(tabLayout!=null){
            val commonNavigator = CommonNavigator(tabLayout.context)
            // Adjust mode spreads the tabs across the indicator's width.
            commonNavigator.isAdjustMode = true
            // Titles itself is asserted non-null, and a null title becomes an empty string.
            commonNavigator.adapter = BoardScaleTabAdapter(titles!!.map { it.orEmpty() },viewPager)
            tabLayout.navigator = commonNavigator

            ViewPagerHelper.bind(tabLayout,viewPager)
        }




        val adapter = TabPagerAdapter(
            activity.supportFragmentManager,
            fragmentList, titles
        )

        // 设置ViewPager样式
        this.activity.findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = fragmentList.size
        this.activity.findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        // The event's pageIndex chooses the tab shown first.
        this.activity.findViewById<ViewPager>(R.id.view_pager).currentItem = event.pageIndex
        activity.selectProductByType()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VipProductItemClickEvent) {
        // The launching intent's "from" value is passed on, so the buy screen gets the same
        // origin.
        val from = activity.intent.getStringExtra("from")

        Router.getInstance()!!
        val intent :Intent = Intent(activity, VipBuyActivity::class.java)

        intent.putExtra("key_vip_product_list", event.productItems);
        intent.putExtra("from", from);

        activity.startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PayEvent) {
    }
}
