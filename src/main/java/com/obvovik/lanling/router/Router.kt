/*
 * Gathers the app's screen navigation in one shared object. Each method builds an explicit Intent
 * for one screen, fills it with the string-keyed extras that screen reads, and starts it;
 * createMainIntent and the two create…CallIntent methods only return the Intent for the caller to
 * start. The starting context comes from the caller, from
 * CommonHelper.createFromKey("App.getInstance()"), from ActivityTracker's started activity, or
 * through startFrom, which adds NEW_TASK when the context is not an Activity. Call screens are
 * started inside a Runnable handed to AudioStateManager.fromSomewhere2Single, so they open only
 * when that Runnable runs. Web pages go either to Web2Activity under the "url" key or through
 * DeepLinkManager.openUrl.
 */
package com.obvovik.lanling.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.obvovik.base.model.User
import com.obvovik.lanling.event.words.CommonWord
import com.obvovik.lanling.feature.camera.CameraActivity
import com.obvovik.lanling.feature.chat.activity.ChatActivity
import com.obvovik.lanling.feature.chatroom.activity.ChatRoomActivity
import com.obvovik.lanling.feature.coin.activity.CoinExchangeDetailActivity
import com.obvovik.lanling.feature.coin.activity.CoinProductListAndBalanceActivity
import com.obvovik.lanling.feature.coin.activity.WithdrawBindInfoActivity
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem
import com.obvovik.lanling.feature.family.activity.FamilyActivity
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity
import com.obvovik.lanling.feature.family.activity.FamilyProfileActivity
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.feature.friend.activity.FriendListActivity
import com.obvovik.lanling.feature.quadelio.QuadeLioActivity
import com.obvovik.lanling.feature.invite.activity.InviteActivity
import com.obvovik.lanling.feature.invite.activity.InviteWithdrawInfoActivity
import com.obvovik.lanling.feature.login.activity.LockActivity
import com.obvovik.lanling.feature.login.activity.LoginActivity
import com.obvovik.lanling.feature.login.activity.LoginUnRegisterActivity
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.mission.activity.MissionListActivity
import com.obvovik.lanling.feature.moment.MomentDetailActivity
import com.obvovik.lanling.feature.moment.activity.PublishActivity
import com.obvovik.lanling.feature.profile.activity.UserProfileActivity
import com.obvovik.lanling.feature.register.activity.RegisterActivity
import com.obvovik.lanling.feature.report.activity.ReportActivity
import com.obvovik.lanling.feature.room.activity.RoomListActivity
import com.obvovik.lanling.feature.room.activity.RoomProfileEditActivity
import com.obvovik.lanling.feature.setting.activity.AVMatchOrderDispatchSettingActivity
import com.obvovik.lanling.feature.setting.activity.NotificationGuideActivity
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.obvovik.lanling.feature.user.UserActivity
import com.obvovik.lanling.feature.verify.activity.VerifyHumanActivity
import com.obvovik.lanling.feature.videocall.activity.VideoCallActivity
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaCallActivity
import com.obvovik.lanling.feature.vip.activity.VipProductListActivity
import com.obvovik.lanling.feature.visitor.VisitorHistoryActivity
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenCallActivity
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenWaitingActivity
import com.obvovik.lanling.feature.web.activity.Web2Activity
import com.obvovik.lanling.feature.words.AddCommonWordsActivity
import com.obvovik.lanling.widget.photo.MomentPhotoActivity
import com.obvovik.lanling.widget.photo.PhotoActivity
import android.content.ActivityNotFoundException
import app.goddess.apply.GoddessApplyActivity
import app.goddess.apply.GoddessIncomeActivity
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.feature.board.WeekStarBoardRuleActivity
import com.obvovik.lanling.feature.coin.activity.CoinChargeActivity
import com.obvovik.lanling.feature.coin.activity.CoinExchangeSuccessActivity
import com.obvovik.lanling.feature.coin.activity.CoinIncomeActivity
import com.obvovik.lanling.feature.coin.model.CoinProductItem
import com.obvovik.lanling.feature.family.activity.FamilyGiftReceiverChooseActivity
import com.obvovik.lanling.feature.feedback.activity.message.FeedbackMessageActivity
import com.obvovik.lanling.feature.feedback.activity.qa.QaActivity
import com.obvovik.lanling.feature.guildincome.activity.GuildIncomeStatisticsActivity
import com.obvovik.lanling.feature.login.activity.LoginCellphoneActivity
import com.obvovik.lanling.feature.profile.activity.BindWechatActivity
import com.obvovik.lanling.feature.profile.activity.UserSoliloquyEditActivity
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingActivity
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity
import com.obvovik.lanling.feature.room.activity.AuctionResultListActivity
import com.obvovik.lanling.feature.setting.activity.SettingActivity
import com.obvovik.lanling.feature.topic.activity.TopicDetailActivity
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import app.deeplink.DeepLinkManager
import app.core.ActivityTracker
import app.core.ToastHelper
import app.ui.common.UserSession
import app.util.ViewUtils
import app.context.CommonHelper
import app.common.ListUtilsHelper
import java.util.Collections

/**
 * Router holds no fields, so each method works only from its arguments and global lookups, and the
 * methods can be called in any order.
 */
class Router private constructor() {

    /**
     * The base helper for screens that need no extras. Unlike startFrom, it adds no flags, so the
     * new screen joins the caller's task.
     */
    fun openActivityOf(context: Context?, activityClass: Class<*>) {
        val intent = Intent(context, activityClass)
        context?.startActivity(intent)
    }

    fun openPhotoPreview(context: Context, selectedImageUrl: String,
                         imageUrlList: ArrayList<String>) {
        // Uses the same two photo keys as openMomentPhoto. This preview always adds NEW_TASK, even
        // when the context is an Activity.
        val intent = Intent(context, PhotoActivity::class.java)
        intent.putExtra("key_photo_selected_image_url", selectedImageUrl)
        intent.putExtra("key_photo_image_url_list", imageUrlList)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openMomentPhoto(context: Context, imageUrl: String, imageUrlList: ArrayList<String>,
                        feedId: String) {
        // Sends the two photo keys of openPhotoPreview plus "key_feed_id", but adds no flags, so
        // the screen opens in the caller's task.
        val intent = Intent(context, MomentPhotoActivity::class.java)
        intent.putExtra("key_photo_selected_image_url", imageUrl)
        intent.putExtra("key_photo_image_url_list", imageUrlList)
        intent.putExtra("key_feed_id", feedId)
        context.startActivity(intent)
    }

    fun openUserProfile(activity: Activity, user: User, isGoddessMode: Boolean = false,
                        from: String = "default", id: String? = "", isFromLiveMale: Boolean? = false) {
        // The "profile_page_enter" event with the from value is logged before the intent is built,
        // so it is recorded even if starting the screen then throws.
        val event = ViewUtils.createEvent("profile_page_enter")
        ViewUtils.putParam(event, "from", from)
        ViewUtils.log(event)
        // The same from value also reaches the screen as an extra. id and isFromLiveMale default
        // to "" and false when the caller gives none.
        val intent = Intent(activity, UserActivity::class.java)
        intent.putExtra("key_user", user)
        intent.putExtra("key_is_goddess_mode", isGoddessMode)
        intent.putExtra("from", from)
        intent.putExtra("id", id)
        intent.putExtra("isFromLiveMale", isFromLiveMale)
        activity.startActivity(intent)
    }

    fun openGoddessInfo(activity: Context) {
        val serverConfigResult = UserSession.getInstance().loginState
        DeepLinkManager.instance
                .openUrl(activity, "https://${serverConfigResult.cookieDomains.optString("nuanchat")}/goddess-info?needLogin=true")
    }

    fun openUserInfoEdit(activity: Activity, user: User, from: String = "default") {
        // from only goes into the "edit_info_page_enter" event. The edit screen itself receives
        // just the user, under "key_user".
        val event = ViewUtils.createEvent("edit_info_page_enter")
        ViewUtils.putParam(event, "from", from)
        ViewUtils.log(event)
        val intent = Intent(activity, UserProfileActivity::class.java)
        intent.putExtra("key_user", user)
        activity.startActivity(intent)
    }

    fun openLoginUnRegister(context: Context?, disableMessage: String) {
        val intent = Intent(context, LoginUnRegisterActivity::class.java)
        intent.putExtra("DISABLE_MESSAGE", disableMessage)
        context?.startActivity(intent)
    }

    fun openLogin() {
        // Takes no context argument. The context comes from CommonHelper.createFromKey with the
        // "App.getInstance()" key, and when that returns null no login screen is started.
        CommonHelper.createFromKey("App.getInstance()")?.let {
            val intent = Intent(it, LoginActivity::class.java)
            it.startActivity(intent)
        }
    }

    fun createMainIntent(context: Context?, tabIndex: Int): Intent {
        // Only builds the intent; the caller decides when and how to start it. For example,
        // createMainIntent(ctx, 2) yields an intent whose "index" extra is 2.
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("index", tabIndex)
        return intent
    }

    fun openVerifyHuman(context: Context?, pageFromName: String?,
                        isWithdrawEnter: Boolean = false) {
        // isWithdrawEnter defaults to false. openProfileAuth relies on that default and passes
        // "mine_tab" as the page name.
        val intent = Intent(context, VerifyHumanActivity::class.java)
        intent.putExtra("key_withdraw_enter", isWithdrawEnter)
        intent.putExtra("key_page_from", pageFromName)
        context?.startActivity(intent)
    }

    fun openRoomList(context: Context, fromPageName: String?) {
        val intent = Intent(context, RoomListActivity::class.java)
        intent.putExtra("from", fromPageName)
        context.startActivity(intent)
    }

    fun openMissionList(activity: Activity) {
        openActivityOf(activity, MissionListActivity::class.java)
    }

    fun openInvite(activity: Activity, from: String) {
        // Unlike most screens here, the source goes under "from_page", not "from".
        val intent = Intent(activity, InviteActivity::class.java)
        intent.putExtra("from_page", from)
        activity.startActivity(intent)
    }

    fun openRegister(activity: Context, name: String, avatar: String,
                     loginType: String) {
        // The parameter is typed Context, so any context can be passed, but no NEW_TASK flag is
        // added. The three values travel unchanged under their key_ names.
        val intent = Intent(activity, RegisterActivity::class.java)
        intent.putExtra("key_name", name)
        intent.putExtra("key_avatar", avatar)
        intent.putExtra("key_login_type", loginType)
        activity.startActivity(intent)
    }

    fun openChat(uid: String?, chatId: String?, fromPageName: String?) {
        // The context comes from CommonHelper.createFromKey, as in openLogin, and nothing opens
        // when it is null. message_id is always "" here. CLEAR_TOP means that if a ChatActivity is
        // already in the task, the activities above it are cleared.
        CommonHelper.createFromKey("App.getInstance()")?.let {
            val intent = Intent(it, ChatActivity::class.java)
            intent.putExtra("uid", uid)
            intent.putExtra("chat_id", chatId)
            intent.putExtra("message_id", "")
            intent.putExtra("from", fromPageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            it.startActivity(intent)
        }
    }

    fun openCoinProductList(activity: Activity?, from: String) {
        val intent = Intent(activity, CoinProductListAndBalanceActivity::class.java)
        intent.putExtra("from", from)
        activity?.startActivity(intent)
    }

    fun openInviteWithdrawInfo(context: Context, money: Int, userName: String?, userAccount: String?) {
        val intent = Intent(context, InviteWithdrawInfoActivity::class.java)
        // money travels as an Int extra. The user's name and account may be null and pass through
        // as they are.
        intent.putExtra("money", money)
        intent.putExtra("user_name", userName)
        intent.putExtra("user_account", userAccount)
        context.startActivity(intent)
    }

    fun openWithdrawBindInfo(activity: Activity, info: WithdrawBindInfoActivity.WithDrawInfo?) {
        val intent = Intent(activity, WithdrawBindInfoActivity::class.java)
        intent.putExtra("key_withdraw_info", info)
        activity.startActivity(intent)
    }

    fun openCoinExchangeDetail(context: Context, item: CoinExchangeItem) {
        val intent = Intent(context, CoinExchangeDetailActivity::class.java)
        intent.putExtra("key_coin_exchange_item", item)
        context.startActivity(intent)
    }

    fun openAppSettings(activity: Activity) {
        val intent = Intent()
        // The per-app details screen can be missing on some devices. If starting it throws, a
        // new intent for the general settings screen is started instead, without the package
        // data or category.
        try {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:${activity.packageName}")
            // Started for a result with request code 1, so any result returns to this activity's
            // onActivityResult with that code.
            activity.startActivityForResult(intent, 1)
        } catch (e: Throwable) {
            e.printStackTrace()
            // The fallback is a new general settings intent without the package URI. If this
            // second start also throws, nothing catches it and the exception reaches the caller.
            activity.startActivityForResult(Intent(Settings.ACTION_SETTINGS), 1)
        }
    }

    fun openNotificationSettings() {
        // The starting activity comes from CommonHelper.createFromKey. When it is null the method
        // does nothing at all, not even building the intent.
        val activity = CommonHelper.createFromKey("App.getInstance()")
        if (activity != null) {
            val intent = Intent()
            // The package name and uid come from ViewUtils.getContext(), a separate lookup from
            // the activity that starts the settings screen.
            val context = ViewUtils.getContext()
            try {
                // From API 26, the package goes under "android.provider.extra.APP_PACKAGE", the
                // value of Settings.EXTRA_APP_PACKAGE. Older systems get the "app_package" and
                // "app_uid" extras instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //8.0
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                } else {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                }
                activity.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
                // The fallback reuses the same intent and changes only its action, so the package
                // extras set above stay on it. If this start also throws, the exception reaches
                // the caller.
                intent.action = Settings.ACTION_SETTINGS
                activity.startActivity(intent)
            }
        }
    }

    fun openNotificationGuide(activity: Activity, from: String, type: String) {
        val intent = Intent(activity, NotificationGuideActivity::class.java)
        intent.putExtra("from", from)
        intent.putExtra("key_notification_guide_type", type)
        activity.startActivity(intent)
    }

    fun openReport(context: Context, type: String?, reportIdentity: String?, reason: String?,
                   from: String, id: String?, isMute: Boolean, chatroom_id: String?,
                   ban_time_type: String?) {
        // All nullable values pass through as given, and isMute is the only Boolean among the
        // extras. The keys chatroom_id and ban_time_type keep the same names as the parameters.
        val intent = Intent(context, ReportActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("from", from)
        intent.putExtra("key_report_object_id", reportIdentity)
        intent.putExtra("key_report_reason", reason)
        intent.putExtra("id", id)
        intent.putExtra("is_mute", isMute)
        intent.putExtra("chatroom_id", chatroom_id)
        intent.putExtra("ban_time_type", ban_time_type)
        context.startActivity(intent)
    }

    fun openMomentDetail(activity: Activity?, feedId: String) {
        val intent = Intent(activity, MomentDetailActivity::class.java)
        intent.putExtra("key_feed_id", feedId)
        activity?.startActivity(intent)
    }

    fun openCamera(activity: Activity, cameraMode: Int = 0) {
        val intent = Intent(activity, CameraActivity::class.java)
        intent.putExtra("key_camera_mode", cameraMode)
        activity.startActivity(intent)
    }

    fun openVisitorHistory(activity: Activity, visitorCount: String) {
        // visitorCount is sent as a String. openVisitorList opens the same screen without it.
        val intent = Intent(activity, VisitorHistoryActivity::class.java)
        intent.putExtra("key_visitor_count", visitorCount)
        activity.startActivity(intent)
    }

    fun openAddCommonWordsWithDefaults(context: Context?, commonWord: CommonWord? = null) {
        val intent = Intent(context, AddCommonWordsActivity::class.java)
        // commonWord is put only when non-null. A call without a word therefore leaves the
        // "commonWord" extra absent rather than present with null.
        if(commonWord != null){
            intent.putExtra("commonWord", commonWord)
        }
        context?.let {
            context.startActivity(intent)
        }
    }

    fun openWeb(context: Context, webUrl: String) {
        // The address goes under "url". openSystemWebPage and the fallback in openBrowser use the
        // same screen and key.
        val intent = Intent(context, Web2Activity::class.java)
        intent.putExtra("url", webUrl)
        context.startActivity(intent)
    }

    fun openVipProductList(context: Context, from: String, jumpType: String) {
        // jumpType goes under "type"; openVipCenter passes "" for it with the source "vip_center".
        val intent = Intent(context, VipProductListActivity::class.java)
        intent.putExtra("from", from)
        intent.putExtra("type", jumpType)
        context.startActivity(intent)
    }

    fun openPublish(
        activity: Activity?,
        topic: TopicSearchItem? = null,
        type: String = ListUtilsHelper.blank(),
        images: List<String> = Collections.emptyList(),
        fromOriginalPhotos: Boolean = false
    ) {
        val intent = Intent(activity, PublishActivity::class.java)
        // images is copied into a new ArrayList because putExtra has no overload for a plain List;
        // the ArrayList goes through the Serializable overload. The empty default gives an empty
        // list extra, not a missing one.
        intent.putExtra("key_moment_media_url_list", ArrayList(images))
        intent.putExtra("type", type)
        // fromOriginalPhotos defaults to false, and topic defaults to null but is still put under
        // its key.
        intent.putExtra("key_photo_original", fromOriginalPhotos)
        intent.putExtra("key_topic_item", topic)
        activity?.startActivity(intent)
    }

    fun openLorsaFenCall(
        context: Context?,
        params: CallParams,
        isCaller: Boolean,
        payMode: String,
        matchType: String
    ) {
        // The intent is built and started inside the Runnable handed to
        // AudioStateManager.fromSomewhere2Single. The call screen therefore opens only if and when
        // that Runnable runs, not when this method returns.
        AudioStateManager.fromSomewhere2Single(
            params,
            Runnable {
                val intent = createLorsaFenCallIntent(
                    context,
                    params,
                    isCaller,
                    payMode,
                    matchType
                )
                context?.startActivity(intent)
            })
    }

    /**
     * Public, so a caller can build the call intent without the audio-state step; payMode and type
     * default to "". NEW_TASK lets a non-Activity context start it, and CLEAR_TOP clears any
     * activities above an existing LorsaFenCallActivity in the task.
     */
    fun createLorsaFenCallIntent(context: Context?, callParams: CallParams, isCaller: Boolean, payMode: String = "", type: String = ""): Intent {
        val intent = Intent(context, LorsaFenCallActivity::class.java)
        intent.putExtra("key_chat_call_call_param", callParams)
        intent.putExtra("key_chat_call_is_caller", isCaller)
        intent.putExtra("pay_mode", payMode)
        intent.putExtra("av_match_type", type)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    fun openRallaLiaCall(
        activity: Activity?,
        callParams: CallParams,
        isCaller: Boolean,
        payMode: String,
        matchType: String
    ) {
        // Same flow as openLorsaFenCall. Because activity?.startActivity skips its argument when
        // activity is null, a null activity means createRallaLiaCallIntent is not even called once
        // the Runnable runs.
        AudioStateManager.fromSomewhere2Single(
            callParams,
            Runnable {
                activity?.startActivity(
                    createRallaLiaCallIntent(
                        activity,
                        callParams,
                        isCaller,
                        payMode,
                        matchType
                    )
                )
            })
    }

    fun createRallaLiaCallIntent(
        activity: Context?,
        callParams: CallParams,
        isCaller: Boolean,
        payMode: String,
        matchType: String
    ): Intent {
        // Uses the same extra keys and flags as createLorsaFenCallIntent; only the target screen
        // differs, and payMode and matchType have no defaults here.
        val intent = Intent(activity, RallaLiaCallActivity::class.java)
        intent.putExtra("key_chat_call_call_param", callParams)
        intent.putExtra("key_chat_call_is_caller", isCaller)
        intent.putExtra("pay_mode", payMode)
        intent.putExtra("av_match_type", matchType)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }

    fun openVoiceCall(
        context: Context,
        params: CallParams,
        pageFromName: String?,
        isCaller: Boolean
    ) {
        // The voice call sends its source under "from" instead of pay mode and match type. context
        // is non-null here, so the Runnable starts the screen without a null check.
        AudioStateManager.fromSomewhere2Single(params,
            Runnable {
                val intent = Intent(context, VoiceCallActivity::class.java)
                intent.putExtra("key_chat_call_call_param", params)
                intent.putExtra("from", pageFromName)
                intent.putExtra("key_chat_call_is_caller", isCaller)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context.startActivity(intent)
            })
    }

    fun openVideoCall(context: Context?, callParams: CallParams, pageFromName: String?, isCaller: Boolean, where: String? = "", isAutoPick: Boolean = false) {
        // On top of the voice call's extras, the video call adds "where" (default "") and
        // "key_chat_call_auto_pick" (default false).
        AudioStateManager.fromSomewhere2Single(callParams,
            Runnable {
                val intent = Intent(context, VideoCallActivity::class.java)
                intent.putExtra("key_chat_call_call_param", callParams)
                intent.putExtra("from", pageFromName)
                intent.putExtra("where", where)
                intent.putExtra("key_chat_call_is_caller", isCaller)
                intent.putExtra("key_chat_call_auto_pick", isAutoPick)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                context?.startActivity(intent)
            })
    }

    fun openQuadeLio(context: Context, uid: String, relationId: String, chatId: String?, from: String) {
        // relationId goes under the uppercase key "RELATIONID". chatId may be null and is put as
        // is.
        val intent = Intent(context, QuadeLioActivity::class.java)
        intent.putExtra("from", from)
        intent.putExtra("uid", uid)
        intent.putExtra("chat_id", chatId)
        intent.putExtra("RELATIONID", relationId)
        context.startActivity(intent)
    }

    fun openLockWithDefaults(activity: Activity, cellphone: String = "", wehchatOpenId: String = "") {
        // Both login values default to "", so the lock screen always receives both extras, empty
        // when a value is not known.
        val intent = Intent(activity, LockActivity::class.java)
        intent.putExtra("key_login_cellphone", cellphone)
        intent.putExtra("key_login_open_id", wehchatOpenId)
        activity.startActivity(intent)
    }

    fun openChatRoom(context: Context?, chatRoomId: String, from: String) {
        val intent = Intent(context, ChatRoomActivity::class.java)
        intent.putExtra("chatroom_id", chatRoomId)
        intent.putExtra("from", from)
        context?.startActivity(intent)
    }

    fun openLorsaFenWaiting(activity: Activity?, from: String, payMode: String, type: String) {
        // Uses the same from, pay_mode and av_match_type keys as openRallaLiaWaiting, but targets
        // LorsaFenWaitingActivity.
        val intent = Intent(activity, LorsaFenWaitingActivity::class.java)
        intent.putExtra("from", from)
        intent.putExtra("pay_mode", payMode)
        intent.putExtra("av_match_type", type)
        activity?.startActivity(intent)
    }

    fun openAVMatchOrderDispatchSettings() {
        // The context is ActivityTracker's started activity. With no tracker instance or no
        // started activity, nothing opens.
        val activity = ActivityTracker.getInstance()?.getStartedActivity()
        if (activity != null) {
            val intent = Intent(activity, AVMatchOrderDispatchSettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    fun openFamily(chatId: String, familyId: String, from: String) {
        // The live-channel check runs first. While AudioStateManager reports a live channel, the
        // method shows the toast and returns before any context lookup or intent.
        if (AudioStateManager.hasLiveChannel()) {
            ToastHelper.getInstance().showToast("你正在直播中，无法操作", true)
            return
        }
        val activity = CommonHelper.createFromKey("App.getInstance()")
        if (activity != null) {
            // The extras mirror openChat (chat_id, an empty message_id, from, CLEAR_TOP) plus
            // family_id, and the context comes from the same CommonHelper lookup.
            val intent = Intent(activity, FamilyActivity::class.java)
            intent.putExtra("chat_id", chatId)
            intent.putExtra("message_id", "")
            intent.putExtra("from", from)
            intent.putExtra("family_id", familyId)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }

    fun openFamilyProfile(context: Context?, chatId: String, from: String) {
        val intent = Intent(context, FamilyProfileActivity::class.java)
        intent.putExtra("chat_id", chatId)
        intent.putExtra("from", from)
        context?.startActivity(intent)
    }

    fun openRoomProfileEdit(context: Context, roomId: String) {
        val intent = Intent(context, RoomProfileEditActivity::class.java)
        intent.putExtra("key_room_id", roomId)
        context.startActivity(intent)
    }

    fun openFamilyMemberList(context: Context?, familyId: String,
                             role: FamilyRole, actionType: Int) {
        // The family id, the caller's role and the Int action type are passed unchanged under
        // their own keys.
        val intent = Intent(context, FamilyMemberListActivity::class.java)
        intent.putExtra("family_id", familyId)
        intent.putExtra("key_family_role", role)
        intent.putExtra("key_family_action_type", actionType)
        context?.startActivity(intent)
    }

    fun openFriendListAt(activity: Activity?, index: Int) {
        // The tab index goes under "index", the same key that createMainIntent uses, but here
        // FriendListActivity receives it.
        val intent = Intent(activity, FriendListActivity::class.java)
        intent.putExtra("index", index)
        activity?.startActivity(intent)
    }

    fun openFriendSelect(activity: Activity, isSelectMode: Boolean,
                         familyId: String) {
        val intent = Intent(activity, FriendListActivity::class.java)
        intent.putExtra("key_friends_select_mode", isSelectMode)
        // The family id is sent only in select mode and only when it is non-empty. For example,
        // (a, false, "f1") sends no key_family_id, and neither does (a, true, "").
        if (isSelectMode && familyId.isNotEmpty()) {
            intent.putExtra("key_family_id", familyId)

        }
        activity.startActivity(intent)
    }

    /**
     * Starts the intent from any context: a context that is not an Activity (the application,
     * a service) has no task of its own, so the intent then gets NEW_TASK.
     */
    private fun startFrom(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    fun goToWeekStarBoardRule(activity: Activity, ruleImageUrl: String) {
        val intent = Intent(activity, WeekStarBoardRuleActivity::class.java)
        // The rule screen shows the picture it finds under this key.
        intent.putExtra("key_rule_image_url", ruleImageUrl)
        activity.startActivity(intent)
    }

    /**
     * No "from" is sent, so the coin list uses its own fallback source.
     */
    fun gotoCoinChargeActivity(activity: Activity) {
        openActivityOf(activity, CoinProductListAndBalanceActivity::class.java)
    }

    fun openCoinCharge(activity: Activity, coinProductItem: CoinProductItem, from: String) {
        val intent = Intent(activity, CoinChargeActivity::class.java)
        intent.putExtra("key_coin_product_item", coinProductItem)
        intent.putExtra("from", from)
        activity.startActivity(intent)
    }

    /**
     * The coin list and balance screen is the account page; the user is always the current one,
     * so nothing about it is sent.
     */
    fun openMyAccount(activity: Activity, user: User) {
        openActivityOf(activity, CoinProductListAndBalanceActivity::class.java)
    }

    /**
     * The income screen has a single page, so the index selects nothing there.
     */
    fun openMyIncome(activity: Activity, index: Int) {
        openActivityOf(activity, CoinIncomeActivity::class.java)
    }

    fun toCoinExchangeSuccessActivity(activity: Activity, resultMessage: String?, resultRemarks: String?) {
        // Both result texts may be null and are passed as they are.
        val intent = Intent(activity, CoinExchangeSuccessActivity::class.java)
        intent.putExtra("resultMessage", resultMessage)
        intent.putExtra("resultRemarks", resultRemarks)
        activity.startActivity(intent)
    }

    /**
     * Settings are those of the current user, so the user is not sent.
     */
    fun openSetting(context: Context, user: User) {
        startFrom(context, Intent(context, SettingActivity::class.java))
    }

    /**
     * The VIP center is the VIP product list opened from the "vip_center" source with no jump
     * type.
     */
    fun openVipCenter(activity: Activity) {
        openVipProductList(activity, "vip_center", "")
    }

    /**
     * Opened without a count; the history screen loads its own list.
     */
    fun openVisitorList(activity: Activity) {
        openActivityOf(activity, VisitorHistoryActivity::class.java)
    }

    /**
     * The profile certification of an anchor is the real-person check.
     */
    fun openProfileAuth(activity: Activity) {
        // Passes "mine_tab" as the page name and leaves isWithdrawEnter at its default of false.
        openVerifyHuman(activity, "mine_tab")
    }

    /**
     * Goddess entry of the mine tab (shown to goddesses only): her income and call report.
     */
    fun openBuyGoddessGiftPage(activity: Activity) {
        openActivityOf(activity, GoddessIncomeActivity::class.java)
    }

    fun openGuildMineIncomePage(activity: Activity) {
        openActivityOf(activity, GuildIncomeStatisticsActivity::class.java)
    }

    /**
     * The matchmaker center is the live-earnings page whose address comes with the user's base
     * settings. With no address configured nothing opens.
     */
    fun openMatchmakerCenter(activity: Activity, from: String, source: String) {
        // The address is read from UserExtra on each call, so a changed setting applies to the
        // next tap. It is opened through DeepLinkManager rather than a fixed screen.
        val url = UserExtra.getInstance().baseSetting.liveEarnings.liveEarningUrl
        if (url.isNotEmpty()) {
            DeepLinkManager.instance.openUrl(activity, url)
        }
    }

    /**
     * The mall address is "mall_url" in the remote config entry "nuanliao_propose"; without it the
     * tap does nothing.
     */
    fun openMallPage(context: Context) {
        val data = JsonData.create(
            RemoteConfigClient.getInstance().config.json.optString("nuanliao_propose", "")
        )
        val url = data.optString("mall_url")
        if (url.isNotEmpty()) {
            DeepLinkManager.instance.openUrl(context, url)
        }
    }

    /**
     * A page of the app's own web hosts, shown in the in-app web screen.
     */
    fun openSystemWebPage(context: Context, url: String) {
        // Because it goes through startFrom, this can be called from the application context;
        // NEW_TASK is then added.
        startFrom(context, Intent(context, Web2Activity::class.java).putExtra("url", url))
    }

    /**
     * Opens the address in the device's browser; without one, the in-app web screen shows it.
     */
    fun openBrowser(context: Context, url: String) {
        // Uri.parse does not validate the string. Only when startActivity finds no app to handle
        // ACTION_VIEW for it does it throw ActivityNotFoundException, which switches to
        // Web2Activity. Any other exception is not caught here.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            startFrom(context, intent)
        } catch (e: ActivityNotFoundException) {
            startFrom(context, Intent(context, Web2Activity::class.java).putExtra("url", url))
        }
    }

    /**
     * The built-in help page (questions and answers, with the route to customer service).
     */
    fun openQuestionApi(context: Context) {
        startFrom(context, Intent(context, QaActivity::class.java))
    }

    fun openFeedbackMessage(context: Context, fid: String) {
        // The feedback id goes under "fid". startFrom lets a non-Activity context open the screen.
        val intent = Intent(context, FeedbackMessageActivity::class.java)
        intent.putExtra("fid", fid)
        startFrom(context, intent)
    }

    fun openSoliloquyEdit(activity: Activity, soliloquy: String?) {
        val intent = Intent(activity, UserSoliloquyEditActivity::class.java)
        // A null soliloquy starts an empty editor.
        intent.putExtra("key_user_profile_soliloquy", soliloquy)
        activity.startActivity(intent)
    }

    fun openWechatBindPage(activity: Activity) {
        openActivityOf(activity, BindWechatActivity::class.java)
    }

    fun openTopicDetail(activity: Activity, topicId: String) {
        val intent = Intent(activity, TopicDetailActivity::class.java)
        intent.putExtra("topicId", topicId)
        activity.startActivity(intent)
    }

    fun openFamilyGiftReceiverChoose(context: Context, familyId: String, isMale: Boolean,
                                     receivers: ArrayList<User>) {
        val intent = Intent(context, FamilyGiftReceiverChooseActivity::class.java)
        intent.putExtra("family_id", familyId)
        // Chooses the first tab: the boy tab for a male sender, the girl tab otherwise.
        intent.putExtra("param_is_male", isMale)
        // The users already chosen, so the screen opens with them selected.
        intent.putExtra("key_family_chat_receiver_users", receivers)
        startFrom(context, intent)
    }

    fun startAuctionResultListActivity(context: Context, uid: String) {
        // The key is AuctionResultListActivity's own KEY_USER_ID constant, so the sender and the
        // screen share one definition instead of a repeated string.
        val intent = Intent(context, AuctionResultListActivity::class.java)
        intent.putExtra(AuctionResultListActivity.KEY_USER_ID, uid)
        startFrom(context, intent)
    }

    fun toGoddessApply(activity: Activity) {
        openActivityOf(activity, GoddessApplyActivity::class.java)
    }

    /**
     * Called from the one-click login page, whose context may not be an Activity.
     */
    fun toLoginByPhone(context: Context) {
        startFrom(context, Intent(context, LoginCellphoneActivity::class.java))
    }

    /**
     * The centre button of the main screen: the video-match waiting screen, which sends the match
     * request itself.
     */
    fun showRallaLiaWaitingActivity(activity: Activity) {
        openActivityOf(activity, RallaLiaWaitingNewActivity::class.java)
    }

    /**
     * Video-match waiting with its source, pay mode and match type, as for the voice match.
     */
    fun openRallaLiaWaiting(activity: Activity?, from: String, payMode: String, type: String) {
        // Unlike showRallaLiaWaitingActivity, this opens RallaLiaWaitingActivity and passes the
        // source, pay mode and match type.
        val intent = Intent(activity, RallaLiaWaitingActivity::class.java)
        intent.putExtra("from", from)
        intent.putExtra("pay_mode", payMode)
        intent.putExtra("av_match_type", type)
        activity?.startActivity(intent)
    }

    companion object {
        /**
         * There is one shared instance, created when the Router class is first used. The
         * constructor is private, so this is the only way to get a Router. A static field, so
         * Java reads it as Router.instance too.
         */
        @JvmField
        val instance: Router = Router()

        /**
         * The same shared instance, for the callers (Kotlin and Java) that ask for it this way.
         */
        @JvmStatic
        fun getInstance(): Router = instance
    }
}
