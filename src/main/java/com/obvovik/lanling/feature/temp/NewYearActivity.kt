/*
 * Hosts a two-page event screen: pager page 0 is the board fragment and page 1 is the gift
 * machine, and two header tabs mirror the selection through isJingliSelect. Tab clicks and page
 * swipes both set that flag and call updateBigTitle, which updates both tabs and moves the pager,
 * so tabs and pages stay in step. Setup builds the views, binds the clicks and the event handler,
 * and then enqueues the blessing request. Its ActivityBlessingEvent fills the avatar and text
 * header. A page-enter analytics event records the "from" extra.
 */
package com.obvovik.lanling.feature.temp

import android.graphics.Color
import android.os.Bundle
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.activity.blessedboard.GiftMachineFragment
import app.activity.blessedboard.BlessedBoardFragment as JingjiFragment
import app.base.sheet.ToolbarActivity
import app.font.ApiUrls
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import app.ui.common.UserData
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.temp.ActivityBlessingEvent
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.temp_activity_new_year.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class NewYearActivity : ToolbarActivity() {

    /**
     * Both fragments are created once, in init. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only
     * the visible page is resumed.
     */
    class TabPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragments: MutableList<Fragment> = ArrayList()

        init {
            fragments.add(JingjiFragment())
            fragments.add(GiftMachineFragment())
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            // The count is fixed at 2 and must match the two fragments added in init.
            return 2
        }
    }

    private val mRequest = Object()
    /**
     * True selects the board tab and page 0; false selects the gift machine tab and page 1.
     */
    private var isJingliSelect = true
    private fun initBind() {
        ViewUtils.bindClick(jinglibang) {
            isJingliSelect = true
            updateBigTitle()
        }

        ViewUtils.bindClick(jifuqibang) {
            isJingliSelect = false
            updateBigTitle()
        }
        ViewUtils.bindClick(rules) {
            // The fragment tag is the literal text "javaClass".
            RulesDialog().show(supportFragmentManager, "javaClass")
        }
        ViewUtils.bindClick(avatar) {
            // Opens the profile of the signed-in user from UserData, not the user shown in the
            // header.
            Router.getInstance().openUserProfile(this@NewYearActivity, UserData.getInstance()
                .user)
        }
    }

    private fun initData() {
        val request = JsonEventRequest(mRequest, ActivityBlessingEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ACTIVITY_BLESSING)
        request.enqueue()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            // MAIN thread mode lets showData write to views directly.
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: ActivityBlessingEvent) {
                showData(event)
            }
        })
    }

    private fun initView() {
        setTitle("集牛年福气，领新年红包")
        val fragmentPagerAdapter = TabPagerAdapter(supportFragmentManager)
        // A limit of 2 keeps both pages alive while the user switches between them.
        view_pager.offscreenPageLimit = 2
        view_pager.currentItem = 0
        view_pager.adapter = fragmentPagerAdapter
        // updateBigTitle sets currentItem, which can fire onPageSelected and call updateBigTitle
        // again. That second call targets the page already shown, which ViewPager does not report
        // again, so the loop stops after one round.
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Position 0 selects the board tab; any other position selects the gift machine
                // tab.
                isJingliSelect = (position == 0)
                updateBigTitle()
            }
        })
        jinglibang.isSelected = isJingliSelect
        updateBigTitle()
    }

    private fun showData(event: ActivityBlessingEvent) {
        // The header avatar is drawn as a 52-size circle with a 2dp yellow border.
        AvatarBinder.bindAvatar(avatar, DraweeImageRequest.Builder().apply {
            setSource(event.avatar)
            borderWidth = ViewUtils.dpToPx(2).toInt()
            circle = true
            borderColor = Color.parseColor("#FFF000")
            setWidth(52)
            setHeight(52)
        }.build())
        position_title.text = event.boardDesc
        name.text = event.name
        // A countName of 3 shows as "x 3".
        gift_nums.text = "x ${event.countName}"
        desc.text = event.currentDesc
    }

    /**
     * Keeps exactly one tab selected and moves the pager to the matching page. For example, false
     * gives jifuqibang selected and page 1.
     */
    private fun updateBigTitle() {

        jinglibang.isSelected = isJingliSelect
        jifuqibang.isSelected = !isJingliSelect

        if (isJingliSelect) {
            view_pager.currentItem = 0
        } else {
            view_pager.currentItem = 1
        }
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        setLightStatusBar()
        setContentView(R.layout.temp_activity_new_year)
        initToolbar()
        initView()
        initBind()
        initEvent()
        // Runs after initEvent, so the event handler is bound before the blessing request goes
        // out.
        initData()
        // A missing or blank extra is logged as "default".
        val from = intent.getStringExtra("from")
        ViewUtils.logEvent(ViewUtils.createAnalyticsEvent("activity_page_enter").apply {
            ViewUtils.putParam(this, "from",
                    if (from.isNullOrBlank()) "default" else from!!)
        })
    }
}
