/*
 * Hosts the moment section as a tab pager whose only page is SquareMomentFragment, with a tab
 * indicator, a publish button, a coin-receive entry and a notice button that opens
 * MomentNoticeActivity. All view setup runs inside lifecycleScope.launchWhenCreated, while
 * MainMomentEventHandler is bound to the app event bus directly in the same callback. Each
 * onResume refetches the coin status to show or hide the coin entry and reschedules a delayed
 * report request, which onStop cancels. refresh forwards to whichever page the pager currently
 * shows.
 */
package com.obvovik.lanling.feature.moment.fragment

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.font.ApiUrls
import app.moment.fragment.MainMomentEventHandler
import app.moment.fragment.RecommendMomentFragment as SquareMomentFragment
import app.net2.RequestBuilder
import app.tab.adapter.PrimaryTabScaleAdapter
import app.util.KvStore

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.moment.MomentCoinStatusEvent
import com.obvovik.lanling.feature.moment.MomentNoticeActivity
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

import app.util.setClickListener
import common.extension.touchPosition

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import kotlinx.android.synthetic.main.main_moment_fragment.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class MainMomentFragment : BaseFragment() {

    /**
     * Tag object passed to the delayed report request; each fragment instance gets its own.
     */
    private val requestTag = Any()
    /**
     * Pages of the view pager, indexed the same way as tabNames and the pager's current item; kept
     * across view recreation.
     */
    private val fragments: MutableList<BaseFragment> = mutableListOf()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launchWhenCreated {

            // Guarded so a second view creation on the same fragment reuses the existing page
            // instead of appending a duplicate.
            if (fragments.isEmpty()) fragments.add(SquareMomentFragment())

            // One name per entry in fragments; both lists are handed to the pager adapter
            // together.
            val tabNames = listOf("广场")

            // A stored notch height takes precedence; otherwise the system status bar height is
            // looked up by resource name, and 0 is used when getIdentifier finds no such resource
            // and returns 0.
            val notchHeight = KvStore.MmkvFactory.getDefaultKv().getInt(
                "key_notch_height",
                with(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")) {
                    if (this > 0) Resources.getSystem().getDimensionPixelSize(this) else 0
                }
            )

            // Pushes the content below the status bar / notch
            this@MainMomentFragment.view?.setPaddingRelative(
                0, (this@MainMomentFragment.view?.paddingTop ?: 0) + notchHeight, 0, 0
            )

            // Synthetic view lookups may return null, so the indicator is wired only when its view
            // exists and pager calls use safe access.
            val magicIndicator = moment_tab_magic_indicator
            val vp = moment_view_pager
            if (magicIndicator != null) {
                val commonNavigator = CommonNavigator(magicIndicator.context)
                commonNavigator.isAdjustMode = false
                commonNavigator.adapter = PrimaryTabScaleAdapter(tabNames, vp)
                magicIndicator.navigator = commonNavigator
                // Links the indicator to the pager so tab selection follows page changes.
                ViewPagerHelper.bind(magicIndicator, vp)
            }

            val pagerAdapter = TabPagerAdapter(childFragmentManager, fragments, tabNames.toMutableList())
            // Keeps every page alive offscreen; with the single page this limit is 1.
            vp?.offscreenPageLimit = fragments.size
            vp?.adapter = pagerAdapter

            publish_button?.setClickListener {
                Router.instance.openPublish(activity)
            }

            // The coin-receive entry opens the same publish screen as the publish button.
            main_moment_ll_receive_coin?.setClickListener {
                Router.instance.openPublish(activity)
            }

            moment_notice?.setClickListener { view ->

                val pair = view.touchPosition as Pair<Int, Int>? ?: Pair(0, 0)

                // The recorded touch position picks the notice page: index 0 when the first
                // coordinate is not greater than the second, else 1; for example (120, 300) gives
                // 0 and (300, 120) gives 1, and a missing position counts as (0, 0), giving 0.
                val index = when {
                    pair.first <= pair.second -> 0
                    else -> 1
                }

                activity?.let {
                    val intent = Intent(it, MomentNoticeActivity::class.java)
                    intent.putExtra("key_init_notice_page_index", index)
                    it.startActivity(intent)
                }
                // Cleared after each click so a later click without a fresh touch record falls
                // back to (0, 0).
                moment_notice?.touchPosition = null
            }
        }
        AppEventBus.bindContainerAndHandler(this, MainMomentEventHandler(this))
    }

    /**
     * Queries the coin status for the FEED_SUBMIT key; the response's data object is wrapped in a
     * MomentCoinStatusEvent, and on finish the coin entry is hidden when hadFinish is true and
     * shown otherwise.
     */
    fun requestCoinReceiveStatus() {
        RequestBuilder.create(MomentCoinStatusEvent::class.java).run {
            requestData.setRequestUrl(ApiUrls.MOMENT_COIN_STATUS)
            requestData.addQueryData("key", "FEED_SUBMIT")
            request.requestHandler = object :
                RequestDefaultHandler<MomentCoinStatusEvent, JsonData>() {
                override fun processOriginData(originData: JsonData): MomentCoinStatusEvent {
                    val jsonData = originData.optJson("data")
                    return MomentCoinStatusEvent(jsonData)
                }

                override fun onRequestFinish(event: MomentCoinStatusEvent) {
                    // The visibility change is posted to the UI thread, and skipped entirely when
                    // the fragment has no activity.
                    activity?.runOnUiThread {
                        main_moment_ll_receive_coin?.visibility =
                            if (event.hadFinish) View.GONE else View.VISIBLE
                    }
                }
            }
            request.enqueue()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layoutInflater = layoutInflater
        return layoutInflater.inflate(R.layout.main_moment_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Created on first use; a no-argument Handler binds to the looper of the creating thread,
     * which here is the main thread through onResume.
     */
    private val delayHandle: Handler by lazy { Handler() }
    // Sent once the fragment has stayed resumed for three seconds
    private val delayRunnable: Runnable by lazy {
        Runnable {
            val request = JsonEventRequest(requestTag, BaseJsonEvent::class.java)
            request.requestData.setRequestUrl(ApiUrls.MOMENT_DELAYED_REPORT)
            request.enqueue()
        }
    }

    override fun onResume() {
        super.onResume()
        requestCoinReceiveStatus()
        // Removing first keeps at most one report pending, so repeated resumes restart the
        // three-second countdown instead of queuing several.
        delayHandle.removeCallbacks(delayRunnable)
        delayHandle.postDelayed(delayRunnable, 3000)
    }
    override fun onStop() {
        super.onStop()
        // Cancels a report still pending, so stopping within three seconds of resuming sends none.
        delayHandle.removeCallbacks(delayRunnable)
    }

    override fun refresh() {
        // Indexes fragments by the pager's current item, so the page list and pager order must
        // stay aligned.
        fragments[moment_view_pager.currentItem].refresh()
    }
}
