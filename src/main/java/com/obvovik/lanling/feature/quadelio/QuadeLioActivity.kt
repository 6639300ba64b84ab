/*
 * Shows a gift wall for the user whose uid arrives in the intent. It loads the list through an
 * event request and shows it in a three-column grid under a header view. It also plays gift
 * animations through SVGA or VAP views. Clicks, animation callbacks and event replies go to
 * listener objects that receive this activity. Playback state is shared through animating,
 * pendingGifts and disposable. A failed SVGA load moves on to the next queued gift, while stopping
 * or restarting the screen empties the queue and halts both players.
 */
package com.obvovik.lanling.feature.quadelio

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils
import app.config.AnimCache
import app.font.ApiUrls
import app.analytics.Analytics
import app.list.ListAdapter2
import app.quadelio.GiftItemClickListener
import app.quadelio.QuadeLioCloseListener
import app.quadelio.QuadeLioEventHandler
import app.quadelio.GiftSpanSizeLookup
import app.quadelio.GiftSvgaCallback
import app.quadelio.GiftVapCallback
import app.gift.item.GiftWallItemHolder
import app.profile.model.GiftItem
import app.util.KvStore
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.gift.QuadeLioListEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.bellenor.coudui.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.android.synthetic.main.activity_gift_panel.*

class QuadeLioActivity : ToolbarActivity() {
    val adapter = ListAdapter2<GiftItem>()
    val lock = Any()
    var from = ""
    // Gifts waiting their turn; here only the SVGA error path takes from it, and stopAnimations
    // empties it.
    val pendingGifts: Queue<NormalGift> = LinkedBlockingQueue<NormalGift>()
    // Set by playGift, and cleared when nothing can play, when an SVGA load fails, or when
    // stopAnimations runs.
    var animating: Boolean = false
    var user: User? = null
    // Subscription for the current SVGA load, replaced on each new load and disposed on stop.
    private var disposable: Disposable? = null
    lateinit var headerView: View

    // The queue is emptied before the players halt, so the error path has no pending gift to start
    // afterwards.
    private fun stopAnimations() {
        pendingGifts.clear()
        svga_animation_view.apply {
            visibility = View.GONE
            stopAnimation(clearsAfterStop)
        }
        vap_animation_view.apply {
            visibility = View.GONE
            stopPlay()
        }
        disposable?.dispose()
        animating = false
    }

    private fun initData() {
        val uid = intent.getStringExtra("uid") ?: ""
        // The shared lock tags the request so the `QuadeLioListEvent` reply is routed back to
        // this activity's handler.
        val request = JsonEventRequest(lock, QuadeLioListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GIFT_PANEL_LIST_URL)
        request.requestData.addQueryData("userId", uid)
        request.enqueue()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setDarkStatusBar()
        setContentView(R.layout.activity_gift_panel)
        from = intent.getStringExtra("from") ?: ""
        val store = KvStore.MmkvFactory.getDefaultKv()
        // Stays 0 when the system has no status_bar_height resource.
        var defaultStatusBarHeight = 0
        val statusBarHeightId: Int = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        if (statusBarHeightId > 0) {
            defaultStatusBarHeight = Resources.getSystem().getDimensionPixelSize(statusBarHeightId)
        }
        // A stored notch height takes precedence over the system status bar height
        val statusBarHeight = store.getInt("key_notch_height", defaultStatusBarHeight)
        (toolbar.layoutParams as? ViewGroup.MarginLayoutParams)?.run {
            // Pushes the toolbar below the status bar; this is skipped when the toolbar's params
            // are not margin params.
            topMargin = statusBarHeight
            toolbar.requestLayout()
        }
        adapter.registerViewHolder(0, null, GiftWallItemHolder::class.java, 100)
        // GiftSpanSizeLookup decides how many of the 3 spans each position takes.
        val layoutManager = SafeGridLayoutManager(this, 3).apply {
            spanSizeLookup = GiftSpanSizeLookup()
        }
        giftList.layoutManager = layoutManager
        giftList.adapter = adapter
        // Inflated against root_layout to get layout params, but not attached; the adapter adds it
        // as a header.
        headerView = LayoutInflater.from(this).inflate(R.layout.gift_panel_header_view, root_layout, false)
        adapter.addHeaderView(headerView)
        adapter.setOnItemClickListener(GiftItemClickListener(this))
        svga_animation_view.setCallback(GiftSvgaCallback(this))
        vap_animation_view.setAnimListener(GiftVapCallback(this))
        toolbar_back.setOnClickListener(QuadeLioCloseListener(this))
        // Bound before initData enqueues the request, so the handler is in place when the reply
        // arrives.
        AppEventBus.bindContainerAndHandler(this, QuadeLioEventHandler(this))
        initData()
        val eventName = "enter_gift_wall"
        val logData = Bundle()
        logData.putString("from", from)
        // When tracker is null no event is logged, but finishLog still runs.
        Analytics.get().tracker?.logEvent(eventName, logData)
        Analytics.get().finishLog()
    }

    // Stopping on restart as well as on stop means that returning to the screen never resumes an
    // old animation.
    override fun onRestart() {
        super.onRestart()
        stopAnimations()
    }

    override fun onStop() {
        super.onStop()
        stopAnimations()
    }

    // Example: a gift whose key is ready plays as SVGA; otherwise a non-null file plays as VAP;
    // with neither, animating goes back to false. getGiftFile is called in every case.
    fun playGift(gift: NormalGift) {
        animating = true
        val file = AnimCache.instance.getGiftFile(gift, vap_animation_view)
        val key = gift.giftKey
        // Prefer the SVGA animation; fall back to the VAP file when no SVGA is available
        if (AnimCache.instance.isReady(key)) {
            // Drops any earlier SVGA load, so only one subscription feeds the view.
            ViewUtils.nonNullThenDispose(disposable)
            // doOnError clears animating and starts the next queued gift, if any, before
            // ErrorLogger prints the error.
            disposable = AnimCache.loadSvga(key).compose { ViewUtils.applySchedulers(it) }.doOnError { animating = false; pendingGifts.poll()?.let { playGift(it) } }.subscribe(Consumer<Any?> { ok ->
                val entity: SVGAVideoEntity = ok as SVGAVideoEntity
                svga_animation_view.apply {
                    visibility = View.VISIBLE
                    setImageDrawable(SVGADrawable(entity, AnimCache.buildEffect(gift)))
                    startAnimation()
                }
            }, ErrorLogger)
        } else if (file != null) {
            vap_animation_view.apply {
                visibility = View.VISIBLE
                startPlay(file)
            }
        } else {
            // Nothing plays here, and the queue is not advanced.
            animating = false
        }
    }
    // Expose the private stopAnimations and initData to callers outside the class.
    companion object {
        @JvmStatic
        fun resetAnimations(activity: QuadeLioActivity) {
            activity.stopAnimations()
        }
        @JvmStatic
        fun reloadData(activity: QuadeLioActivity) {
            activity.initData()
        }
    }
}
