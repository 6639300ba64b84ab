/*
 * Shows a family's profile page. It requests the profile with its own request tag, and when the
 * matching FamilyProfileEvent arrives it fills in the header, prestige, level, member grid, the
 * role-specific settings fragment and the bottom buttons, then starts the voice-room list
 * controller. The bottom buttons, the prestige board, the member list and the manage menu read the
 * family id, the chat id or the whole Family from view tags that showData writes, so they return
 * early until a profile has been bound. Check-in, join, exit and dismiss each show a shared
 * progress dialog and send a FamilyData request with the same tag; the matching event handler
 * finishes the action and usually re-requests the profile. Joining as a guest pages through one
 * day of chat history before the chat opens.
 */
package com.obvovik.lanling.feature.family.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyApplyJoinEvent
import com.obvovik.lanling.event.family.FamilyCheckInEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.event.family.FamilyDismissEvent
import com.obvovik.lanling.event.family.FamilyExitEvent
import com.obvovik.lanling.event.family.FamilyInviteFriendEvent
import com.obvovik.lanling.event.family.FamilyProfileEvent
import com.obvovik.lanling.event.family.FamilyLantaRenHangupListEvent
import com.obvovik.lanling.event.family.action.LeaveFamilyClickEvent
import com.obvovik.lanling.event.family.edit.FamilyEditAnnouncementEvent
import com.obvovik.lanling.event.family.edit.FamilyEditProfileEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.data.FamilyLantaRenHangupListData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.feature.view.FamilyDecorationLayout
import com.obvovik.lanling.router.Router

import io.reactivex.Observable

import time.ServerClock
import app.list.ListAdapter2

import app.core.ToastHelper
import app.cache.ConversationManager
import shared.core.im.message.RoamMessageManager
import shared.core.im.model.roam.RoamMessageResult
import app.base.sheet.ToolbarActivity
import app.family.dialog.FamilyPrestigeRuleDialog
import app.family.model.RoleUserInfo as FamilyMemberItem
import app.family.model.RoomInfo2 as FamilyVoiceRoomItem
import app.family.chat.listener.FamilyItemListPresenter as FamilyListController
import app.family.chat.listener.LantaRenHangupHandler as FamilyListEventHandler
import family.setting.CoOwnerSettingFragment
import family.setting.GuestSettingFragment
import family.setting.MemberSettingFragment
import family.setting.OwnerSettingFragment
import app.family.viewholder.FamilyProfileMemberViewHolder
import app.family.viewholder.LantaRenMemberItem as FamilyVoiceRoomViewHolder
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.addParam
import app.util.applySchedulers
import app.util.bindLifecycle
import app.util.formatResString
import app.ext.common.utils.applySchedulers
import shared.ext.base.util.getTagByKey
import app.util.getViewTag
import app.util.newTrackEvent
import app.util.report
import app.util.resColor
import app.util.resString
import app.util.setOnClickDebounceListener
import shared.ext.base.util.setTagByKey
import app.util.setViewTag
import app.context.CommonHelper
import shared.track.analytics.helper.DialogClickTracker

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class FamilyProfileActivity : ToolbarActivity() {
    /**
     * Identity-only tag passed to every FamilyData request from this screen. Profile, exit, join,
     * dismiss, check-in and error events are compared against it with isNotFromThisRequestTag, so
     * answers to other screens' requests are ignored. The same tag is also given to the voice-room
     * list data.
     */
    private val requestTag: Any = Any()
    /**
     * familyPrestige and roomPrestige hold the values from the latest accepted profile event and
     * are passed to the prestige rule dialog. Before the first profile arrives, the dialog gets 0
     * for both.
     */
    private var familyPrestige = 0
    private var roomPrestige = 0
    /**
     * Source label reported with the enter_family_page tracking event. initData overwrites the
     * default with the "from" extra; a missing extra makes it null, which the string template in
     * showData reports as the text "null".
     */
    private var mFrom: String? = "default"
    /**
     * Member grid adapter. showMemberInfo refills it on every profile and appends one extra item,
     * built from the family id, after the real members.
     */
    private val adapter = ListAdapter2<FamilyMemberItem>()
    /**
     * Voice-room list adapter. Its items are filled through listController rather than by this
     * class, and the FamilyLantaRenHangupListEvent handler reads its size to show or hide the
     * section.
     */
    private val lantaRenAdapter = ListAdapter2<FamilyVoiceRoomItem>()
    /**
     * Created on the first accepted profile event and reused afterwards, so later profile events
     * only call refresh on it instead of binding another event handler.
     */
    private var listController: FamilyListController? = null

    /**
     * Created on first use by showLoadingProgress; every other access checks isInitialized first.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setTranslucent()
        setDarkStatusBar()

        setContentView(com.bellenor.coudui.R.layout.activity_family_profile)

        // The order matters: views and adapters exist before any data, click handlers are wired
        // next, the event handler is bound to the bus, and only then is the profile requested, so
        // a subscriber is registered before the response event can arrive.
        initView()
        initBind()
        initEvent()
        initData()
    }

    private fun initView() {
        adapter.registerViewHolder(0, null, FamilyProfileMemberViewHolder::class.java, 5)
        val recyclerView: RecyclerView = findViewById(R.id.family_profile_member_recycler)
        recyclerView.adapter = adapter
        CommonHelper.addItemDecoration(
            5,
            12,
            17,
            true,
            recyclerView
        )
    }

    private fun initBind() {
        val backBtn: ImageButton = findViewById(R.id.toolbar_back)
        backBtn.setOnClickDebounceListener { finish() }
        val moreBtn: ImageButton = findViewById(R.id.toolbar_more)
        // The more button is visible only to managers (see showData), and showManageDialog returns
        // early until a Family has been tagged on it.
        moreBtn.setOnClickDebounceListener { showManageDialog() }

        //前往家族声望规则弹窗
        val prestigeNumLayout: ConstraintLayout = findViewById(R.id.prestige_num_layout)
        prestigeNumLayout.setOnClickDebounceListener {
            // Uses whatever prestige values the last profile event stored; no request is made
            // here.
            FamilyPrestigeRuleDialog.show(supportFragmentManager, familyPrestige, roomPrestige)
        }

        //前往声望榜
        val prestigeBoardLayout: ConstraintLayout = findViewById(R.id.prestige_board_layout)
        prestigeBoardLayout.setOnClickDebounceListener {
            // The family id comes from the tag that showData sets on this layout. Before the first
            // profile it is null and the click does nothing.
            val familyId: String? = it.getViewTag() as String?
            if (familyId != null) {
                val intent = Intent(this, FamilyPrestigeBoardActivity::class.java)
                intent.putExtra("key_family_id", familyId)
                startActivity(intent)
            }
        }

        //查看成员列表
        val familyMemberOnlineDesc: AppCompatTextView = findViewById(R.id.family_member_online_desc)
        familyMemberOnlineDesc.setOnClickDebounceListener {
            // The tag holds the whole FamilyProfileEvent set by showMemberInfo. The list opens
            // only for roles other than NONE and GUEST, which matches the arrow icon that
            // showMemberInfo shows only for those roles. It launches from App's top activity, not
            // from this one.
            val event = it.getViewTag() as FamilyProfileEvent? ?: return@setOnClickDebounceListener
            val activity = App.getInstance().topActivity ?: return@setOnClickDebounceListener
            if (event.role != FamilyRole.NONE && event.role != FamilyRole.GUEST) {
                Router.getInstance().openFamilyMemberList(activity, event.family.id, event.role, 1)
            }
        }

        //打开聊天室
        val memberGoChat: TextView = findViewById(R.id.member_go_chat)
        memberGoChat.setOnClickDebounceListener {
            // Chat id and family id are stored under separate tag keys by showBottomActionLayout;
            // if either is missing the click does nothing.
            val chatId = it.getTagByKey(13) as String? ?: return@setOnClickDebounceListener
            val familyId = it.getTagByKey(20) as String? ?: return@setOnClickDebounceListener
            Router.getInstance().openFamily(chatId, familyId, "family")
        }

        //申请签到
        val checkIn: TextView = findViewById(R.id.member_check_in)
        checkIn.setOnClickDebounceListener {
            val familyId = it.getViewTag() as String? ?: return@setOnClickDebounceListener
            // Shows the shared progress dialog before the request. A FamilyCheckInEvent or
            // ErrorMessageEvent carrying this tag dismisses it.
            showLoadingProgress(getString(com.bellenor.coudui.R.string.process_dialog_message))
            FamilyData.checkIn(requestTag, familyId)
        }

        //打开聊天室
        val guestGoChat: TextView = findViewById(R.id.guest_go_chat)
        guestGoChat.setOnClickDebounceListener {
            val familyId = it.getViewTag() as String? ?: return@setOnClickDebounceListener
            showLoadingProgress(getString(com.bellenor.coudui.R.string.process_dialog_message))
            // This button first joins as GUEST. The FamilyApplyJoinEvent handler then loads a day
            // of history and opens the chat, and the progress dialog stays up until
            // fetchRoamMessage ends or fails.
            FamilyData.applyJoinFamily(requestTag, familyId, FamilyRole.GUEST, "family_page")
        }

        //申请加入
        val guestRequestBtn: TextView = findViewById(R.id.guest_request)
        guestRequestBtn.setOnClickDebounceListener {
            val familyId = it.getViewTag() as String? ?: return@setOnClickDebounceListener
            showLoadingProgress(getString(com.bellenor.coudui.R.string.process_dialog_message))
            // Applies as MEMBER. The result handler either reports immediate admission and reloads
            // the page, or reports that the application is waiting for review.
            FamilyData.applyJoinFamily(requestTag, familyId, FamilyRole.MEMBER, "family_page")
        }
    }

    private fun initData() {
        // Runs at start and after exit, join, check-in and profile edits. Each call sends a new
        // profile request with this activity's tag, and the page is rebuilt only when the matching
        // FamilyProfileEvent arrives.
        val chatId = intent.getStringExtra("chat_id") ?: ""
        mFrom = intent.getStringExtra("from")
        FamilyData.requestProfile(requestTag, chatId = chatId)
    }

    private fun initEvent() {
        // The anonymous handler is registered with AppEventBus together with this activity. Every
        // subscription runs on the main thread, so the handlers touch views directly.
        AppEventBus.bindContainerAndHandler(this,
            object : SimpleEventHandler() {
                /**
                 * 家族信息接口返回
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyProfileEvent) {
                    // the family chat below also asks for the profile (its own tag): its late answer
                    // would bind this page again and replace the settings fragment under the user
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    // showData also schedules the settings fragment and writes the view tags that
                    // the click handlers read.
                    showData(event)

                    familyPrestige = event.familyPrestige
                    roomPrestige = event.roomPrestige

                    // 家族语音房
                    val data = FamilyLantaRenHangupListData(requestTag, event.family.id, "member", true)

                    // Registering the view holder and setting the adapter happen on every profile
                    // event; the controller below is created just once.
                    lantaRenAdapter.registerViewHolder(0, null, FamilyVoiceRoomViewHolder::class.java, 10)
                    val recyclerView: RecyclerView = findViewById(R.id.family_profile_voice_room_recycler)
                    recyclerView.adapter = lantaRenAdapter

                    if (listController == null) {
                        // The controller and its FamilyListEventHandler are bound on the first
                        // event only; later events reuse the controller and just refresh it.
                        val controller = FamilyListController(this@FamilyProfileActivity, data, lantaRenAdapter, null, recyclerView, null)
                        AppEventBus.bindContainerAndHandler(this@FamilyProfileActivity,
                            FamilyListEventHandler(data, controller)
                        )
                        listController = controller
                    }
                    listController?.refresh()
                }

                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: LeaveFamilyClickEvent) {
                    // This handler is not filtered by request tag: any LeaveFamilyClickEvent on
                    // the bus starts an exit request for its family id. A FamilyExitEvent with
                    // this tag then closes the progress dialog.
                    showLoadingProgress(getString(com.bellenor.coudui.R.string.process_dialog_message))
                    FamilyData.exitFamily(requestTag, event.familyId)
                }

                /**
                 * 退出家族
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyExitEvent) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    // The dialog is dismissed before the result is checked, so a failed exit also
                    // removes it.
                    dismissLoadingProgress()
                    if (event.result) {
                        // 删除会话
                        val chatId = intent.getStringExtra("chat_id") ?: ""
                        // The conversation removed is the one named by this activity's chat_id
                        // extra, not the chat id from the profile.
                        ConversationManager.getInstance().deleteConversation(chatId)
                        // 刷新此页面
                        initData()
                    }
                }

                /**
                 * 申请加入家族
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyApplyJoinEvent) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    // 如果申请失败，则取消进度框
                    if (!event.result) {
                        dismissLoadingProgress()
                        return
                    }

                    // On success, MEMBER closes the dialog here, GUEST leaves it for
                    // fetchRoamMessage to close, and other roles do nothing.
                    when (event.role) {
                        FamilyRole.MEMBER -> {
                            dismissLoadingProgress()
                            // 如果已经是直接通过，那么刷新页面，否则提示已经申请
                            if (event.joinFamilyStatus) {
                                ToastHelper.getInstance().showToast("加入家族成功", true)
                                initData()
                            } else {
                                ToastHelper.getInstance().showToast("申请成功，正在等待审核", true)
                            }
                        }
                        FamilyRole.GUEST -> {
                            val now = ServerClock.getInstance().currentTime()
                            // Fetches roam messages for the last 24 hours of server time, since
                            // 86,400,000 ms is 24 × 60 × 60 × 1000. For example, if the server
                            // clock reads 100,000,000 ms, timeStart is 13,600,000 and timeEnd is
                            // 100,000,000.
                            val timeStart = now.time - 86400000
                            val timeEnd = now.time
                            fetchRoamMessage(event.chatId, timeStart, timeEnd)
                        }
                        else -> {
                            // Do nothing
                        }
                    }
                }

                /**
                 * 编辑群公告
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyEditAnnouncementEvent) {
                    // This handler is not filtered by request tag; any successful announcement
                    // edit on the bus updates this page.
                    if (event.isFailed) {
                        return
                    }
                    val family = findViewById<ImageButton>(R.id.toolbar_more).getViewTag() as Family?
                    if (family != null) {
                        // Changes the Family stored on the more button in place and tags it again.
                        // A later edit-basic-info click then passes the new announcement to the
                        // edit screen without a new profile request.
                        family.announcement = event.announcement
                        findViewById<ImageButton>(R.id.toolbar_more).setViewTag(family)
                        val familyAnnouncement = findViewById<EmojiTextView>(R.id.family_announcement)
                        val announcement = event.announcement

                        // Same visibility rule as in showData: an empty or null announcement hides
                        // the text view.
                        if (!TextUtils.isEmpty(announcement)) {
                            familyAnnouncement?.setVisibility(View.VISIBLE)
                            familyAnnouncement?.setText(announcement)
                        } else {
                            familyAnnouncement?.setVisibility(View.GONE)
                        }

                    }

                }

                /**
                 * 家族信息编辑
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyEditProfileEvent) {
                    // Any profile edit reloads the whole page through a new profile request.
                    initData()
                }


                /**
                 * 解散家族
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyDismissEvent) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    dismissLoadingProgress()
                    if (!event.result) {
                        return
                    }
                    // The page closes only when the dismiss succeeds; after a failure the user
                    // stays here with the dialog gone.
                    finish()
                }

                /**
                 * 签到
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyCheckInEvent) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    dismissLoadingProgress()
                    if (!event.result) {
                        return
                    }
                    ToastHelper.getInstance().showToast("签到成功，+5点威望值", true)
                    // initData is asynchronous, so when the check-in button's tag is read below it
                    // still holds the family id from the current bind. The chest refresh is posted
                    // only if that tag is present.
                    initData()
                    val familyId = findViewById<TextView>(R.id.member_check_in).getViewTag() as String?
                        ?: return
                    FamilyChestRefresh(familyId).post()
                }

                /**
                 * 失败（烦请手动取消进度框
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: ErrorMessageEvent) {
                    if (event.isNotFromThisRequestTag(requestTag)) {
                        return
                    }
                    // Generic failure for any request sent with this tag. It only closes the
                    // progress dialog and changes no page state.
                    dismissLoadingProgress()
                }

                /**
                 * 家族语音房挂断列表
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyLantaRenHangupListEvent) {
                    // This handler is not filtered by tag. It shows the voice-room section when
                    // the adapter holds at least one item and hides it when the adapter is empty.
                    if(lantaRenAdapter.items.size > 0){
                        findViewById<ConstraintLayout>(R.id.family_voice_room).setVisibility(View.VISIBLE)
                    }else{
                        findViewById<ConstraintLayout>(R.id.family_voice_room).setVisibility(View.GONE)
                    }
                }

                /**
                 * 邀请成员
                 */
                @Subscribe(threadMode = ThreadMode.MAIN)
                fun onEvent(event: FamilyInviteFriendEvent) {
                    // The event is ignored when it carries no family id; otherwise it reports
                    // family_page_invite and opens friend selection for that family.
                    val familyId = event.familyId ?: return
                    newTrackEvent("family_page_invite").report()
                    Router.getInstance().openFriendSelect(this@FamilyProfileActivity, true, familyId)
                }
            }
        )
    }

    /**
     * Binds every section from one FamilyProfileEvent. It also writes the view tags that the click
     * handlers in initBind read, so those buttons act on the family of the most recent bind.
     */
    private fun showData(event: FamilyProfileEvent) {
        AvatarBinder.bindAvatar(
            findViewById<SimpleDraweeView?>(R.id.family_avatar_background),
            event.familyAvatarBackgroundParam
        )
        AvatarBinder.bindAvatar(findViewById<SimpleDraweeView?>(R.id.family_avatar), event.familyAvatarParam)

        val familyDecoration: String? = event.family.familyDressUp
        // The decoration is set only when present; a profile without one leaves whatever an
        // earlier bind showed.
        if (familyDecoration != null) {
            findViewById<FamilyDecorationLayout>(R.id.family_decoration).showDecoration(familyDecoration)
        }

        // The medal icon is hidden for a null or empty URL; otherwise it is loaded at 96×21.
        if (TextUtils.isEmpty(event.family.medalIcon)) {
            findViewById<SimpleDraweeView?>(R.id.ivMedalIcon)?.visibility = View.GONE
        } else {
            findViewById<SimpleDraweeView?>(R.id.ivMedalIcon)?.visibility = View.VISIBLE
            AvatarBinder.bindAvatar(
                findViewById(R.id.ivMedalIcon),
                DraweeImageRequest.Builder().apply {
                    setSource(event.family.medalIcon)
                    setWidth(96)
                    setHeight(21)
                }.build()
            )
        }

        findViewById<TextView>(R.id.family_name).text = event.family.name
        findViewById<TextView>(R.id.family_id_desc).text =
            formatResString(com.bellenor.coudui.R.string.family_id_desc_prefix, event.family.id)
        val familyAnnouncement = findViewById<EmojiTextView>(R.id.family_announcement)
        val announcement = event.family.announcement

        if (!TextUtils.isEmpty(announcement)) {
            familyAnnouncement?.setVisibility(View.VISIBLE)
            familyAnnouncement?.setText(announcement)
        } else {
            familyAnnouncement?.setVisibility(View.GONE)
        }
        findViewById<ImageButton>(R.id.toolbar_more).apply {
            // The more button is visible only for roles where isManager() is true, but the Family
            // is tagged on it for every role. showManageDialog and the announcement handler read
            // that tag.
            visibility = if (event.role.isManager()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            setViewTag(event.family)
        }

        // 声望榜入口所需的家族id
        findViewById<ConstraintLayout>(R.id.prestige_board_layout).apply {
            setViewTag(event.family.id)
        }

        showPrestigeInfo(event)
        showMemberInfo(event)
        // 在生命周期协程中展示设置页
        lifecycleScope.launchWhenStarted {
            // launchWhenStarted delays the fragment transaction until the activity is at least
            // STARTED, so commit does not run after state has been saved, which FragmentManager
            // rejects with an IllegalStateException.
            showSettingFragment(event)
        }
        showBottomActionLayout(event)
        // 家族等级数据设置
        showFamilyLevelInfo(event)

        //埋点 进入家族主页
        val name = event.family.name
        val from = "$mFrom"
        val trackEvent = newTrackEvent("enter_family_page")
        trackEvent.addParam("family_name", name)
        trackEvent.addParam("from", from)
        trackEvent.report()
    }

    // >>>>家族等级
    private fun showFamilyLevelInfo(event: FamilyProfileEvent) {

        val familyInfo = event.family.familyInfo
        // Example: currentPrestige 120 and nextPrestige 300 show "120/300" and set the bar's max
        // to 300 and its progress to 120, so it is 40% full. Both values go through toInt() before
        // reaching the ProgressBar.
        findViewById<TextView>(R.id.family_level_current_level).text =
            "Lv.${familyInfo.currentLevel}"
        findViewById<TextView>(R.id.family_level_next_level).text =
            "Lv.${familyInfo.nextLevel}"
        findViewById<TextView>(R.id.family_level_text).text =
            "${familyInfo.currentPrestige.toString()}/${familyInfo.nextPrestige.toString()}"
        findViewById<ProgressBar>(R.id.family_level_progress).apply {
            this.max = familyInfo.nextPrestige.toInt()
            progress = familyInfo.currentPrestige.toInt()
        }

        AvatarBinder.bindAvatar(
            findViewById(R.id.family_level_icon),
            DraweeImageRequest.Builder().apply {
                setSource(familyInfo.levelIcon)
                setWidth(88)
                setHeight(32)
            }.build()
        )
    }
    // 家族等级<<<<<<

    private fun showSettingFragment(event: FamilyProfileEvent) {
        // The when has no else branch, so every FamilyRole value must be listed here. GUEST and
        // NONE share the guest fragment.
        val fragment: Fragment = when (event.role) {
            FamilyRole.OWNER ->
                OwnerSettingFragment()
            FamilyRole.CO_OWNER ->
                CoOwnerSettingFragment()
            FamilyRole.MEMBER ->
                MemberSettingFragment()
            FamilyRole.GUEST, FamilyRole.NONE ->
                GuestSettingFragment()
        }

        // Every fragment type gets the same four arguments; only the fragment class depends on the
        // role.
        val args = Bundle()
        args.putSerializable("key_family_setting", event.familySetting)
        args.putString("key_family_id", event.family.id)
        args.putString("chat_id", event.family.chatId)
        args.putInt("key_join_family_tip_count", event.familyExtra.familyJoinTipCount)
        fragment.arguments = args

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // replace swaps out whichever settings fragment an earlier profile event added, so
        // repeated reloads leave one fragment in the container.
        transaction.replace(com.bellenor.coudui.R.id.setting_fragment_layout, fragment)
        transaction.commit()
    }

    private fun showMemberInfo(event: FamilyProfileEvent) {
        val tvOnlineDesc = findViewById<AppCompatTextView>(R.id.family_member_online_desc)
        // The label shows totalMemberCount from the server, not the number of items in the grid.
        tvOnlineDesc.text = event.familyExtra.totalMemberCount.toString()
        findViewById<AppCompatTextView>(R.id.family_member_online_desc)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (event.role == FamilyRole.GUEST || event.role == FamilyRole.NONE)
                    0
                else
                    com.bellenor.coudui.R.drawable.arrow_more,
                0
            )

        // The grid is rebuilt from memberList, then one trailing item made only from the family id
        // is appended. For example, 3 members give 4 items, and the extra item is last even when
        // memberList is empty.
        adapter.items.clear()
        adapter.items.addAll(event.familyExtra.memberList)
        if (adapter.items.isEmpty()) {
            adapter.setItems(ArrayList())
        }
        val familyMoreStatus = FamilyMemberItem(event.family.id)
        adapter.items.add(familyMoreStatus)
        adapter.notifyDataSetChanged()
        // The whole event is tagged on the label for the member-list click handler in initBind.
        tvOnlineDesc.setViewTag(event)
    }

    private fun showBottomActionLayout(event: FamilyProfileEvent) {
        when (event.role) {
            // GUEST and NONE see the guest chat and join buttons. Every other role sees member
            // chat, plus check-in unless familyExtra.checked is true.
            FamilyRole.GUEST, FamilyRole.NONE -> {
                findViewById<TextView>(R.id.guest_go_chat).visibility = View.VISIBLE
                findViewById<TextView>(R.id.guest_request).visibility = View.VISIBLE
                findViewById<TextView>(R.id.member_go_chat).visibility = View.GONE
                findViewById<TextView>(R.id.member_check_in).visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.guest_go_chat).visibility = View.GONE
                findViewById<TextView>(R.id.guest_request).visibility = View.GONE
                findViewById<TextView>(R.id.member_go_chat).visibility = View.VISIBLE
                findViewById<TextView>(R.id.member_check_in).visibility =
                        // 状态已签到则隐藏按钮
                        if (event.familyExtra.checked) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
            }
        }

        val mySpannable = SpannableString(
            resString(com.bellenor.coudui.R.string.family_go_chat) +
                    resString(com.bellenor.coudui.R.string.family_go_chat_guest_suffix)
        )
        // The guest chat text is the base string followed by a suffix drawn at 75% size. The span
        // starts at the base string's length: a 4-character base and a 6-character suffix give a
        // span over indexes 4 to 10.
        mySpannable.setSpan(
            RelativeSizeSpan(0.75f),
            resString(com.bellenor.coudui.R.string.family_go_chat).length,
            mySpannable.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.guest_go_chat).setText(mySpannable)

        // These tags are the only source of ids for the bottom buttons; keys 13 and 20 must match
        // the keys read in initBind.
        findViewById<TextView>(R.id.member_go_chat).setTagByKey(13, event.family.chatId)
        findViewById<TextView>(R.id.member_go_chat).setTagByKey(20, event.family.id)
        findViewById<TextView>(R.id.member_check_in).setViewTag(event.family.id)
        findViewById<TextView>(R.id.guest_go_chat).setViewTag(event.family.id)
        findViewById<TextView>(R.id.guest_request).setViewTag(event.family.id)
    }

    private fun showPrestigeInfo(event: FamilyProfileEvent) {
        findViewById<TextView>(R.id.prestige_desc).text = event.prestigeDesc

        findViewById<TextView>(R.id.prestige_distribution_desc).text = event.prestigeDistributionDesc
    }

    /**
     * 展示管理弹窗
     */
    private fun showManageDialog() {
        // Returns until showData has tagged the Family. Item 0 opens basic-info editing and item 1
        // starts the two-step dismiss confirmation.
        val family = findViewById<ImageButton>(R.id.toolbar_more).getViewTag() as Family? ?: return
        val itemArray = arrayOfNulls<CharSequence>(2).apply {
            this[0] = getString(com.bellenor.coudui.R.string.family_profile_more_action_edit_basic_info)
            val s = SpannableString(getString(com.bellenor.coudui.R.string.family_profile_more_action_dismiss)).apply {
                // The dismiss label is coloured with the error colour over its whole length.
                setSpan(ForegroundColorSpan(resColor(com.bellenor.coudui.R.color.colorError)), 0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            this[1] = s
        }
        AlertDialog.Builder(this).apply {
            setItems(itemArray) { dialog, which ->
                DialogClickTracker.trackDialog(dialog, which)
                when (which) {
                    0 -> {
                        // 编辑基本信息
                        gotoFamilyProfileEditActivity(family)
                    }
                    1 -> {
                        showDismissFamilyDialog(family)
                    }
                }
            }
            show()
        }
    }


    private fun gotoFamilyProfileEditActivity(family: Family) {
        val intent = Intent(this, FamilyProfileEditActivity::class.java)
        // Passes the Family currently tagged on the more button, including any announcement
        // changed by the FamilyEditAnnouncementEvent handler.
        intent.putExtra("key_family", family)
        startActivity(intent)
    }

    /**
     * First of two confirmations: only confirming both sends FamilyData.dismiss, and either cancel
     * button only records the click.
     */
    private fun showDismissFamilyDialog(family: Family) {
        AlertDialog.Builder(this).apply {
            setTitle(com.bellenor.coudui.R.string.family_profile_dismiss_family_dialog_title)
            setMessage(com.bellenor.coudui.R.string.family_profile_dismiss_family_dialog_message)
            setPositiveButton(com.bellenor.coudui.R.string.action_confirm) { dialog, which ->
                DialogClickTracker.trackDialog(dialog, which)
                showDismissFamilySecondaryDialog(family)
            }
            setNegativeButton(com.bellenor.coudui.R.string.action_cancel, DismissFamilyCancelListener)

            show()
        }
    }

    private fun showDismissFamilySecondaryDialog(family: Family) {
        AlertDialog.Builder(this).apply {
            setTitle(com.bellenor.coudui.R.string.family_profile_dismiss_family_secondary_dialog_title)
            setMessage(com.bellenor.coudui.R.string.family_profile_dismiss_family_secondary_dialog_message)
            setPositiveButton(com.bellenor.coudui.R.string.action_confirm) { dialog, which ->
                DialogClickTracker.trackDialog(dialog, which)
                showLoadingProgress(getString(com.bellenor.coudui.R.string.process_dialog_message))
                // A FamilyDismissEvent with this tag closes the progress dialog and, on success,
                // finishes the activity.
                FamilyData.dismiss(requestTag, family.id)
            }
            setNegativeButton(com.bellenor.coudui.R.string.action_cancel, DismissFamilySecondaryCancelListener)

            show()
        }
    }

    private fun showLoadingProgress(message: String) {
        // Does nothing below STARTED. The message is set only when the dialog is first created;
        // later calls reuse that dialog with its first message.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (!::progressDialog.isInitialized) {
            progressDialog = ProgressDialog(this)
            progressDialog.setMessage(message)
        }
        progressDialog.show()
    }


    private fun dismissLoadingProgress() {
        // Uses the same STARTED check as showLoadingProgress; the isShowing check makes a second
        // call do nothing.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            return
        }
        if (::progressDialog.isInitialized && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }


    /**
     * 获取指定会话的历史记录
     *
     * @param id      会话id
     * @param timeStart 开始时间栓
     * @param timeEnd 结束时间栓
     */
    private fun fetchRoamMessage(id: String, timeStart: Long, timeEnd: Long) {
        val manager = RoamMessageManager.instance
        // Pages through history by restarting from nextStartTime after each result until timeEnd.
        // The chat is opened from onComplete or after a failure, and paging stops once the activity
        // is finishing.
        Observable.create<RoamMessageResult> { emitter ->
            manager.fetchRoamMessages(id, timeStart, timeEnd, emitter)
        }
            .compose { app.util.applySchedulers(it) }
            .subscribe({ result ->
                if (!isDestroyed && !isFinishing) {
                    // 递归获取所有历史消息
                    fetchRoamMessage(id, result.nextStartTime, timeEnd)
                }
            }, { throwable ->
                dismissLoadingProgress()
                throwable.printStackTrace()
                // On failure the user sees a toast and jump2Chat still runs.
                ToastHelper.getInstance().showToast("获取历史消息失败", true)
                jump2Chat(id)
            }, {
                dismissLoadingProgress()
                jump2Chat(id)
            })
            .bindLifecycle(this)
    }

    /**
     * 进入会话页
     *
     * @param chatId 会话id
     */
    private fun jump2Chat(chatId: String) {
        // The chat opens only when ConversationManager already has this conversation. The family
        // id is read from the conversation's extra under "familyId"; if the conversation is not
        // found, nothing opens and no message is shown.
        val conversation = ConversationManager.getInstance().getConversation(chatId)
        if (conversation != null) {
            val familyId = conversation.parseExtra().optString("familyId")
            Router.getInstance().openFamily(chatId, familyId, "family")
        }
    }


}
