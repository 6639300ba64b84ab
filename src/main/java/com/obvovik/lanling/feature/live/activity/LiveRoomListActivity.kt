/*
 * Live room list screen with two tabs, "live" and "follow". Each tab is a LiveListSubFragment that
 * gets its type as an argument, shown in a ViewPager tied to a MagicIndicator. Tapping the
 * create-room area first checks that no audio or video is in use, then sends a verification
 * request. The answer comes back on the event bus as a VerifyResultEvent, which opens
 * LiveRoomActivity, shows a toast or offers full verification. A separate seat kick-out event
 * opens the matchmaker review dialog.
 */
package com.obvovik.lanling.feature.live.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import app.core.ToastHelper
import app.common.main.binding.ActivityLiveListBinding as LifecycleListener
import app.live.gift.animation.TitleInfo
import app.font.ApiUrls
import app.base.sheet.BaseFragment
import app.base.ui.TabPagerAdapter
import app.base.sheet.ToolbarActivity
import app.tab.adapter.BlackTabScaleAdapter
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.ManInSeatKitOutEvent
import com.obvovik.lanling.event.verify.VerifyResultEvent
import com.obvovik.lanling.feature.live.fragment.LiveListSubFragment
import com.obvovik.lanling.feature.live.fragment.MatchmakerReviewsBottomDialog
import com.obvovik.lanling.feature.verify.activity.VerifyFullActivity
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import net.lucode.hackware.magicindicator.ViewPagerHelper

@Keep
class LiveRoomListActivity : ToolbarActivity() {
    /**
     * Tag handed to the verification request; one object per activity instance.
     */
    private var mRequestTag: Any = Any()

    /**
     * Inflates the layout and checks the three required children in order: layoutCreateRoom,
     * tabLayout, viewPager; the first one missing is named in the NullPointerException.
     */
    private val viewBinding: LifecycleListener by lazy {
        val view = layoutInflater.inflate(R.layout.activity_live_list, null, false)
        val id: String
        val layoutCreateRoom: ConstraintLayout? = view.findViewById(R.id.layout_create_room)
        if (layoutCreateRoom != null) {
            val tabLayout: MagicIndicator? = view.findViewById(R.id.tab_layout)
            if (tabLayout != null) {
                val viewPager: ViewPager? = view.findViewById(R.id.view_pager)
                if (viewPager != null) {
                    // The inflated root is cast to ConstraintLayout, so the layout's root element
                    // must be one.
                    return@lazy LifecycleListener(view as ConstraintLayout, layoutCreateRoom, tabLayout, viewPager)
                }
                id = "viewPager"
            } else {
                id = "tabLayout"
            }
        } else {
            id = "layoutCreateRoom"
        }
        throw NullPointerException(
            "Missing required view with ID: ".plus(id)
        )
    }

    /**
     * Only appended to by initViewPager, one fragment per title, and then handed to the pager
     * adapter.
     */
    private val fragments: ArrayList<BaseFragment> by lazy {
        ArrayList()
    }

    /**
     * Tab order: each entry's title labels a tab and its type becomes that fragment's "type"
     * argument.
     */
    private val titleInfoList: List<TitleInfo> by lazy {
        val list: ArrayList<TitleInfo> = ArrayList()
        list.add(TitleInfo("推荐", "live"))
        list.add(TitleInfo("关注", "follow"))
        list
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // The first viewBinding access here performs the inflation, and the layout is attached
        // before the view setup steps that use it run.
        setContentView(viewBinding.root)
        initToolbar()
        initViews()
        initEvent()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {

    }

    private fun initEvent() {
        // Handlers are bound with this activity as their container; both subscribe on the main
        // thread.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: VerifyResultEvent) {
                // The verification answer is acted on only while this screen is resumed, so a
                // reply that arrives after leaving it is dropped.
                if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                    return
                }
                // Result strings other than the four listed are ignored.
                when (event.result) {
                    "success" -> {
                        val context: Context = this@LiveRoomListActivity
                        val intent = Intent(context, LiveRoomActivity::class.java)
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent)
                    }
                    "verifying" -> {
                        ToastHelper.getInstance()
                            .showToast("实名认证正在审核中", true)
                    }
                    "failed", "unverified" -> {
                        showFullVerifyDialog()
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public fun onEvent(event: ManInSeatKitOutEvent) {
                // The review dialog opens after a 500 ms delay and only if none is already
                // showing, so repeated events do not stack dialogs.
                viewBinding.root.postDelayed({
                    if(! MatchmakerReviewsBottomDialog.isShowing){
                        MatchmakerReviewsBottomDialog.show(supportFragmentManager, event.ownerId)
                    }
                }, 500)
            }
        })
    }

    private fun initViewPager() {
        val pageTitles: ArrayList<CharSequence> = ArrayList()
        for (titleInfo in titleInfoList) {
            pageTitles.add(titleInfo.title)
            // Each fragment is created with a fresh Bundle holding its tab's type.
            fragments.add(LiveListSubFragment().apply {
                val bundle = Bundle()
                bundle.putString("type", titleInfo.type)
                arguments = bundle
            })
        }
        val tabLayout = viewBinding.tabLayout
        val viewPager = viewBinding.viewPager
        val pagerAdapter =
            TabPagerAdapter(getSupportFragmentManager(), fragments, pageTitles)
        tabLayout?.run {
            setBackgroundColor(ViewUtils.getContext().resources.getColor(R.color.cpColorWhite))
            val navigator = CommonNavigator(context)
            navigator.setAdjustMode(false)
            // The tab adapter gets the same titles as plain strings, together with the pager.
            navigator.setAdapter(BlackTabScaleAdapter(pageTitles.map { it.toString() }, viewPager))
            setNavigator(navigator)
            // Binds the indicator to the pager
            ViewPagerHelper.bind(this, viewPager)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Keeps the adapter's current page in step with the selected page; the scroll
            // callbacks are left empty.
            override fun onPageSelected(position: Int) {
                pagerAdapter.setCurrentPage(position)
            }
        })
        viewPager.setAdapter(pagerAdapter)
        // The offscreen limit equals the page count (2 here), so with the pager on either page the
        // other stays retained instead of being rebuilt.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.setCurrentItem(0)
    }

    private fun initViews() {
        setTitle("视频相亲")
        ViewUtils.onClick(viewBinding.layoutCreateRoom) {
            // No verification request is made while voice or video is reported in use; a toast is
            // shown instead.
            if (AudioStateManager.isVoiceAvailable()) {
                ToastHelper.getInstance()
                    .showToast("音视频功能正在使用中", true)
                    return@onClick
            }
            // The request names VerifyResultEvent as its event type, the same type that initEvent
            // listens for.
            val request = JsonEventRequest(
                mRequestTag,
                VerifyResultEvent::class.java
            )
            request.getRequestData().setRequestUrl(ApiUrls.VERIFY_RESULT_URL)
            request.enqueue()
        }
        // The pager is set up last, after the click handler, and relies on viewBinding already
        // being attached.
        initViewPager()
    }

    private fun showFullVerifyDialog() {
        // Reached on failed or unverified results; only the primary click has an action, which
        // opens VerifyFullActivity.
        val builder = LanLingNormalDialog
        builder.show(
            this.supportFragmentManager,
            R.string.action_tip,
            R.string.av_room_create_full_verify_dialog_message,
            R.string.action_cancel,
            R.string.av_room_create_full_verify_dialog_positive_button,
            object : LanLingNormalDialog.ButtonListener {
                public override fun onPrimaryClick() {
                    Router.getInstance().openActivityOf(
                        this@LiveRoomListActivity,
                        VerifyFullActivity::class.java
                    )
                }
            })
    }

}
