/*
 * Runs a full-screen wish-drawing dialog. Once the view is ready it binds an event handler,
 * requests index and pool data, sets up the wish-option grid and the gift list, and plays the idle
 * SVGA animation. showData fills the counters, links and rotating notices from an index event.
 * makeWish either opens the recharge dialog or sends a wish request and loops the drawing
 * animation. mAnimCallback then uses mCurrentAnim and mResultList to move from the drawing
 * animation to the result animation, then to the result dialog and back to idle.
 */
package com.obvovik.lanling.feature.family.luckyou.fragment

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ToastHelper
import app.base.sheet.BaseDialogFragment
import app.coin.charge.CoinChargeBottomSheetDialog
import f.a.a.a.b.s.request.SkyLightIndexLoader
import app.family.luckyou.viewholder.DrawViewHolder
import app.family.luckyou.viewholder.GiftViewHolder
import f.a.a.a.b.s.wish.SkyLightItem
import f.a.a.a.b.s.wish.WishItem
import f.a.a.a.b.s.dialog.ErrorLogConsumer
import f.a.a.a.b.s.dialog.LuckYouDialogEventHandler
import f.a.a.a.b.s.dialog.RechargeClickListener
import f.a.a.a.b.s.dialog.TextSwitchAnimator
import app.config.SvgaLoader
import app.font.ApiUrls
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.view.list.SafeGridLayoutManager
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightAwardNoticeEvent
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightIndexEvent
import com.obvovik.lanling.event.family.luckyou.AVRoomSkyLightMakeWishEvent
import com.obvovik.lanling.event.family.luckyou.LuckRoomPoolEvent
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_family_luck_you_main.*
import app.list.ListAdapter
import app.list.ListAdapter2
import unnamed.LuckYouLinkClickListener
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class LuckYouDialogFragment : BaseDialogFragment() {
    /**
     * Results of the latest draw. While this is null the drawing animation keeps repeating; it is
     * cleared again after the result dialog is shown.
     */
    var mResultList: List<LuckYouResultDialog.SkyLightResult>? = null
    var mNoticeDisposable: Disposable? = null
    /**
     * Number of wishes per request, compared against mRemainWishCount in makeWish and sent as the
     * "count" query value.
     */
    var mWishCount = 0
    var mRemainWishCount = 0
    /**
     * Index of the notice shown first when showData fills the lucky-man text.
     */
    var mNoticeIndex = 0
    var mNoticeEnabled = true
    /**
     * One tag object shared by every request this dialog enqueues.
     */
    var mRequestTag: Any = Any()
    var mFrom: String? = "default"
    var mRelationId: String? = ""
    /**
     * Name of the animation most recently requested through playAnim. The callbacks compare
     * against it to tell which stage has ended; it changes before the file finishes loading.
     */
    var mCurrentAnim: String = "normal_status.svga"
    val mAnimCallback: SVGACallback = object : SVGACallback {
        override fun onStep(frame: Int, percentage: Double) {
        }

        override fun onPause() {
        }

        // The result animation has ended: show the drawn results and go back to the idle animation
        override fun onFinished() {
            // Acts only when results exist and the result animation was the one playing, so the
            // end of any other animation is ignored.
            mResultList?.let { list ->
                if (mCurrentAnim == "result_status.svga") {
                    activity?.supportFragmentManager?.apply {
                        LuckYouResultDialog().also {
                            it.arguments = Bundle().apply {
                                // The list is copied into an ArrayList because
                                // putParcelableArrayList requires that type.
                                putParcelableArrayList("list", ArrayList(list))
                            }
                        }.show(this, LuckYouResultDialog.TAG)
                        // Cleared before returning to idle, so a later draw waits for fresh
                        // results instead of reusing these.
                        mResultList = null
                        playAnim("normal_status.svga", 0, false)
                    }
                }
            }
        }

        // The drawing animation looped once more: switch to the result animation when results are in
        override fun onRepeat() {
            // The drawing animation is started with loop count 0 and this fires at the end of each
            // loop. Once results are present it switches to the result animation, which plays one
            // loop with the callback attached so that onFinished can follow.
            mResultList?.apply {
                if (mCurrentAnim == "process_status.svga") {
                    playAnim("result_status.svga", 1, true)
                }
            }
        }
    }
    /**
     * Each view is looked up on first access through the synthetic layout properties, so these may
     * only be read after the view has been created.
     */
    private val mSkyLightBg: Lazy<ImageView> = CollectionUtils.lazyFast { main_bg }
    val mClickView: Lazy<View> = CollectionUtils.lazyFast { click_view }
    val mSkyLightRankList: Lazy<TextView> = CollectionUtils.lazyFast { rank }
    val mSkyLightRecord: Lazy<TextView> = CollectionUtils.lazyFast { record }
    val mSkyLightPool: Lazy<TextView> = CollectionUtils.lazyFast { pool }
    val mSkyLightRules: Lazy<TextView> = CollectionUtils.lazyFast { rules }
    val mSkyLightLuckyMan: Lazy<TextView> = CollectionUtils.lazyFast { lucky_man }
    val mBroardcast: Lazy<ImageView> = CollectionUtils.lazyFast { broardcast }
    val mSkyLightCountLayout: Lazy<LinearLayout> = CollectionUtils.lazyFast { count_layout }
    val mSkyLightCountRemains: Lazy<TextView> = CollectionUtils.lazyFast { count_remains }
    private val mSkyLightCountTitle: Lazy<TextView> = CollectionUtils.lazyFast { count_title }
    val mSkyLightCpCoinLayout: Lazy<LinearLayout> = CollectionUtils.lazyFast { cp_coin_layout }
    val mSkyLightCpCoinRemains: Lazy<TextView> = CollectionUtils.lazyFast { coin_count_remains }
    private val mSkyLightCpCOinTitle: Lazy<TextView> = CollectionUtils.lazyFast { coin_count_title }
    val mGiftList: Lazy<RecyclerView> = CollectionUtils.lazyFast { gift_list }
    /**
     * With clearsAfterStop false, the last frame stays visible after an animation stops.
     */
    val mSkyLightAnim: Lazy<SVGAImageView> = CollectionUtils.lazyFast {
        anim.also {
            it.clearsAfterStop = false
        }
    }
    val mSkyLightMakeWishButtonsLayout: Lazy<RecyclerView> =
        CollectionUtils.lazyFast { draw_wish_layout }
    var mWishAdapter: ListAdapter<WishItem> = ListAdapter2<WishItem>()
    var mGiftAdapter: ListAdapter<SkyLightItem> = ListAdapter2<SkyLightItem>()

    companion object {
        @JvmField
        val TAG: String = LuckYouDialogFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(from: String, id: String) = LuckYouDialogFragment().apply {
            arguments = Bundle().apply {
                putString("from", from)
                putString("id", id)
            }
        }
    }

    /**
     * A missing "from" argument falls back to "default"; the relation id stays null when no id was
     * passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
        mFrom = arguments?.getString("from", "default")
        mRelationId = arguments?.getString("id")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Tapping click_view closes the dialog.
        ViewUtils.onSingleClick(mClickView.value) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the notice rotation timer started in showData.
        mNoticeDisposable?.dispose()
    }

    override fun onDestroyView() {
        // Detaches the callback before the view goes away, so a still-running animation no longer
        // reaches mAnimCallback.
        mSkyLightAnim.value?.callback = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_family_luck_you_main, container, false)

    /**
     * Stores the flag that the broadcast click later inverts for its request, and swaps the icon
     * to match.
     */
    fun updateNoticeEnabled(noticeEnabled: Boolean) {
        mNoticeEnabled = noticeEnabled
        val drawableRes = if (noticeEnabled) {
            R.drawable.icon_family_luck_you_enable
        } else {
            R.drawable.icon_family_luck_you_disenable
        }

        broardcast.setImageResource(drawableRes)
    }

    /**
     * Shows a shortage toast, then opens the recharge dialog.
     */
    fun showRechargeDialog() {
        ToastHelper.getInstance().showToast("次数不足！", true)
        activity?.supportFragmentManager?.apply {
            LuckYouRechargeDialog().show(this, LuckYouRechargeDialog.TAG)
        }
    }

    fun makeWishButtonsLayout(): RecyclerView = mSkyLightMakeWishButtonsLayout.value

    /**
     * For example, with mWishCount 10 and mRemainWishCount 5 the recharge dialog opens. Equal
     * counts send the request. The drawing animation starts right after enqueueing, without
     * waiting for the response.
     */
    fun makeWish() {
        if (mRemainWishCount < mWishCount) {
            showRechargeDialog()
        } else {
            JsonEventRequest(mRequestTag, AVRoomSkyLightMakeWishEvent::class.java).apply {
                requestData.apply {
                    requestUrl = ApiUrls.SKY_LIGHT_MAKE_WISH
                    addQueryData("count", mWishCount)
                    addQueryData("from", mFrom)
                    addQueryData("relationId", mRelationId)
                }
            }.enqueue()
            playAnim("process_status.svga", 0, true)
        }
    }

    /**
     * The file loads asynchronously on the schedulers from applySchedulers. The callback is
     * attached only when withCallback is true, so idle playback never triggers stage changes. A
     * load error is only printed, and whatever was showing stays on screen.
     */
    fun playAnim(name: String, loops: Int, withCallback: Boolean) {
        mCurrentAnim = name
        SvgaLoader.load(name)
            .compose { ViewUtils.applySchedulers(it) }
            .subscribe({ entity: SVGAVideoEntity ->
                val drawable = SVGADrawable(entity)
                mSkyLightAnim.value.visibility = View.VISIBLE
                mSkyLightAnim.value.setImageDrawable(drawable)
                mSkyLightAnim.value.loops = loops
                mSkyLightAnim.value.startAnimation()
                if (withCallback) {
                    mSkyLightAnim.value.callback = mAnimCallback
                } else {
                    mSkyLightAnim.value.callback = null
                }
            }, { e: Throwable ->
                e.printStackTrace()
            })
    }

    /**
     * Binds this fragment to a LuckYouDialogEventHandler on the app event bus, then requests index
     * and pool data under the shared tag.
     */
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        AppEventBus.bindContainerAndHandler(this, LuckYouDialogEventHandler(this))

        SkyLightIndexLoader.loadSkyLightIndex(mRequestTag)
        JsonEventRequest(mRequestTag, LuckRoomPoolEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.LUCK_ROOM_POOL
        }.enqueue()

        makeWishButtonsLayout().apply {
            // The wish options are laid out in three columns. The item animator is removed, so
            // notifyDataSetChanged redraws without change animations.
            layoutManager = SafeGridLayoutManager(this@LuckYouDialogFragment.context, 3)
            itemAnimator = null
            adapter = mWishAdapter
        }
        // Registers DrawViewHolder for view type 0 of the wish adapter.
        mWishAdapter.registerViewHolder(0, null, DrawViewHolder::class.java, 5)

        // The coin counter opens the coin charge bottom sheet from the host activity.
        ViewUtils.onSingleClick(mSkyLightCpCoinLayout.value) {
            activity?.let { fragmentActivity ->
                CoinChargeBottomSheetDialog.show(fragmentActivity.supportFragmentManager, "videoCallSollatix")
            }
        }

        // Starts the idle animation with no callback and with loop count 0, the same count the
        // drawing animation uses.
        playAnim("normal_status.svga", 0, false)

        mGiftList.value.apply {
            adapter = mGiftAdapter
        }
        mGiftAdapter.registerViewHolder(0, null, GiftViewHolder::class.java, 10)
    }

    /**
     * Replaces all wish options with the event's option list and redraws the grid.
     */
    fun showData(event: AVRoomSkyLightIndexEvent) {
        mWishAdapter.apply {
            setItems(event.optionList.map { WishItem(it) })
            notifyDataSetChanged()
        }

        if (event.noticeList.isNotEmpty()) {
            mSkyLightLuckyMan.value?.let { it ->
                val str = event.noticeList[mNoticeIndex]
                // API 24 and above use the overload that takes a mode flag; older releases use the
                // single-argument form.
                val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    Html.fromHtml(str)
                }
                it.text = html
            }
            // Any earlier rotation is disposed first, so repeated index events do not stack
            // several timers.
            mNoticeDisposable?.dispose()
            // Every 3000 ms a tick reaches TextSwitchAnimator together with this fragment and the
            // notice list, on the schedulers from applySchedulers. Errors go to ErrorLogConsumer.
            mNoticeDisposable =
                Observable.interval(3000, TimeUnit.MILLISECONDS)
                    .compose { ViewUtils.applySchedulers(it) }
                    .subscribe(
                        TextSwitchAnimator(
                            this@LuckYouDialogFragment,
                            event.noticeList
                        ), ErrorLogConsumer
                    )
        }

        updateNoticeEnabled(event.didAwardNotice)
        mSkyLightCountRemains.value.text = event.remainWishCount.toString()
        mSkyLightCpCoinRemains.value.text = event.remainCoin.toString()
        // Keeps the remaining count for the check in makeWish.
        mRemainWishCount = event.remainWishCount
        // The rank, record, pool and rules links get the same listener type with indices 0 to 3,
        // each holding this event.
        mSkyLightRankList.value.setOnClickListener(LuckYouLinkClickListener(0, this, event))
        mSkyLightRecord.value.setOnClickListener(LuckYouLinkClickListener(1, this, event))
        mSkyLightPool.value.setOnClickListener(LuckYouLinkClickListener(2, this, event))
        mSkyLightRules.value.setOnClickListener(LuckYouLinkClickListener(3, this, event))
        // Tapping the remaining-count area opens recharge through RechargeClickListener.
        mSkyLightCountLayout.value.setOnClickListener(RechargeClickListener(this@LuckYouDialogFragment))

        // Requests the opposite of the current notice setting. The icon is not changed here, only
        // through updateNoticeEnabled.
        ViewUtils.onSingleClick(mBroardcast.value) {
            JsonEventRequest(mRequestTag, AVRoomSkyLightAwardNoticeEvent::class.java).apply {
                requestData.requestUrl = ApiUrls.SKY_LIGHT_AWARD_NOTICE
                requestData.addQueryData("noticeEnable", !mNoticeEnabled)
            }.enqueue()
        }
    }
}
