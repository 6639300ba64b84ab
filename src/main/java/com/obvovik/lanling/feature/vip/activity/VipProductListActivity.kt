/*
 * Shows the VIP product list screen, whose products are paged in a ViewPager. Each onResume
 * enqueues a JSON request for the product list, and the VipProductListEventHandler bound in
 * onCreateSafelyAfterAppFinishInit receives the resulting events. selectProductByType reads the
 * "type" intent extra and productListEvent to move the pager to the matching product page;
 * onNewIntent swaps in the new intent first so that this lookup sees the new extra. The menu holds
 * a question action that opens a web rules page and a "mine" item that opens one of two
 * activities, depending on whether the user has a vipType.
 */
package com.obvovik.lanling.feature.vip.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import app.base.sheet.ToolbarActivity
import app.context.CommonHelper
import app.font.ApiUrls
import app.track.ClickTracker
import app.util.KvStore
import app.vip.handler.VipProductListEventHandler
import app.vip.placeholder.VipPlaceholder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.vip.VipProductListEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

class VipProductListActivity : ToolbarActivity() {
    /**
     * Compared only by identity, so each activity instance has its own tag; onResume passes it to
     * every product-list request it builds.
     */
    val requestTag = Any()

    /**
     * Read by selectProductByType; while it is null, or its vipProducts is null, no page is
     * selected.
     */
    var productListEvent: VipProductListEvent? = null

    private val requestHelper = VipPlaceholder()

    /**
     * Scans the products in order and stops at the first one whose vipInfo.type equals the extra;
     * e.g. extra "b" with types ["a","b","b"] selects page 1. A missing or empty extra, or no
     * match, leaves the pager where it is.
     */
    fun selectProductByType() {
        val type = intent.getStringExtra("type") ?: ""
        if (TextUtils.isEmpty(type)) {
            return
        }
        val event = productListEvent
        if (event != null) {
            val vipProducts = event.vipProducts
            if (vipProducts != null) {
                vipProducts.forEachIndexed { idx, item ->
                    if (type == item.vipInfo.type) {
                        findViewById<ViewPager>(R.id.view_pager).currentItem = idx
                        return
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_vip_product_list, menu)
        // The item uses an action view, so its clicks go to this listener rather than to
        // onOptionsItemSelected; if actionView is null, no listener is set.
        menu?.findItem(R.id.view_vip_product_question)?.let { it.actionView?.setOnClickListener { view ->
            ClickTracker.trackClick(view)
            Router.getInstance().openWeb(this, "https://h5.app.example/noble-welfare/rule")
        } }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // The window becomes translucent here, so content can sit under the status bar; the top
        // frame's margin below compensates for that.
        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.vip_product_activity)
        // Runs after setContentView because the toolbar lives in the inflated layout.
        initToolbar(R.drawable.icon_toolbar_action_back_dark)
        val kv = KvStore.MmkvFactory.getDefaultKv()
        // A value of 0 means the system has no such dimen, in which case the fallback height
        // becomes 0.
        val identifier = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        // A stored "key_notch_height" wins; otherwise the system status bar height is used. For
        // example, with no stored value and a 72px dimen, the frame is pushed down by 72px.
        val notchHeight: Int = kv.getInt("key_notch_height", if (identifier > 0) Resources.getSystem().getDimensionPixelSize(identifier) else 0)
        title = getString(R.string.vip_product_list_title)
        findViewById<FrameLayout>(R.id.flTop).layoutParams.let {
            // The margin is only set when the frame's layout params support margins; otherwise the
            // height is ignored.
            if (it is ViewGroup.MarginLayoutParams) {
                it.topMargin = notchHeight
            }
        }
        AppEventBus.bindContainerAndHandler(this, VipProductListEventHandler(this))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Without setIntent, the intent property would still hold the old extras and
        // selectProductByType would select the previous type.
        setIntent(intent)
        selectProductByType()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.mine) {
            // An empty or missing vipType is treated as not VIP; super is still called afterwards
            // for every item.
            if (TextUtils.isEmpty(UserExtra.getInstance().vipType)) {
                Router.getInstance().openActivityOf(this, VipMineNotVipActivity::class.java)
            } else {
                Router.getInstance().openActivityOf(this, NewMineVipActivity::class.java)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the list is fetched again each time the
        // screen comes back to the front.
        val request = CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, VipProductListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.VIP_PRODUCT_LIST_URL)
        request.enqueue()
    }

}
