/*
 * Shows a user's profile and, when it is the logged-in user's own, lets them edit it: avatar,
 * name, birthday, profession, fourteen picker-driven fields, a reorderable photo album, a recorded
 * voice clip and labels. Requests go out through UserInfoData tagged with requestTag. Results come
 * back as event-bus events handled in initEvent, which feed showData, updatePhotos and updateVoice
 * to redraw the screen. Setup runs in a fixed order once the app has finished initialising, and
 * initData reloads the profile on every start. The voice clip plays through a shared AudioPlayer
 * singleton, so each pause, resume or release first checks that the player holds this screen's
 * voice URL, and a one-second ticker counts down the remaining time while it plays.
 */
package com.obvovik.lanling.feature.profile.activity

import android.app.ProgressDialog
import android.media.MediaPlayer
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayoutManager
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyInviteEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.user.BindWechatEvent
import com.obvovik.lanling.event.user.UserDeletePhotoEvent
import com.obvovik.lanling.event.user.UserProfessionSettleEvent
import com.obvovik.lanling.event.user.UserProfileEvent
import com.obvovik.lanling.event.user.UserSetPhotoEvent
import com.obvovik.lanling.event.user.UserSetProfileEvent
import com.obvovik.lanling.event.user.UserUploadVoiceEvent
import com.obvovik.lanling.event.user.UserVoiceEvent
import com.obvovik.lanling.event.user.UserVoiceUpdateEvent
import com.obvovik.lanling.event.user.label.LabelsEvent
import com.obvovik.lanling.feature.profile.data.UserInfoEditProvider
import com.obvovik.lanling.feature.user.data.UserInfoData
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.util.upload.UploadCategory
import com.obvovik.lanling.view.UnTouchableRecyclerView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UnScrollableFlexboxLayoutManager
import com.bellenor.coudui.R as AppR

import app.base.sheet.ToolbarActivity
import app.user.profile.item.AlbumPhotoHolder
import app.profile.model.UrlImageItem
import app.profile.avatar.AvatarDemoBottomSheetDialog
import user.label.UserLabelHolder
import app.profile.userinfo.UserProfileInfo
import app.profile.userinfo.VoiceInfo
import app.profile.event.GoddessCoverUploadListener
import app.profile.event.PhotoUploadCallback
import app.dialog.normal.NormalDialogBuilder
import picker.single.PickerSingleDialog
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.media.AudioPlayer
import app.permission.dialog.CollectionUtils
import app.base.ui.DatePickerDialogBuilder
import app.base.ui.ItemDragCallback
import adapter.drag.ItemMoveAdapter
import adapter.drag.OnItemMovedListener
import app.ui.common.UserSession
import app.core.ToastHelper
import app.upload.MediaUploadParam
import app.context.CommonHelper
import app.context.CommonHelper.buildFromBuilder
import app.kit.util.ext.arraySingleOf
import app.util.click
import app.kit.util.ext.createTrackEvent
import app.kit.util.ext.defaultPreferences
import app.kit.util.ext.getData
import app.kit.base.ext.mapList
import app.kit.util.ext.observableSchedulers
import app.util.reportEvent
import app.util.resColor
import app.util.resString
import app.kit.util.ext.setData
import app.kit.util.ext.singleOf
import app.kit.util.ext.singleSchedulers
import app.track.ClickTracker
import time.ServerClock
import app.list.ListAdapter2

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

/**
 * Also serves as the OnItemMovedListener passed to the album adapter, so a reported move in the
 * album leads to uploadPhotos sending the new order.
 */
@Keep
class UserProfileActivity : ToolbarActivity(), OnItemMovedListener {

    /**
     * One single-choice picker per profile field. initView creates each one and loads its options,
     * and it must run before initBind reads them, because touching an unset lateinit property
     * throws.
     */
    private lateinit var heightPicker: PickerSingleDialog
    private lateinit var weightPicker: PickerSingleDialog
    private lateinit var sizePicker: PickerSingleDialog
    private lateinit var glamorPlacePicker: PickerSingleDialog
    private lateinit var annualIncomePicker: PickerSingleDialog
    private lateinit var educationDegreePicker: PickerSingleDialog
    private lateinit var emotionStatusPicker: PickerSingleDialog
    private lateinit var inhabitStatusPicker: PickerSingleDialog
    private lateinit var premaritalLivingPicker: PickerSingleDialog
    private lateinit var acceptDatesPicker: PickerSingleDialog
    private lateinit var carPicker: PickerSingleDialog
    private lateinit var houseDatesPicker: PickerSingleDialog
    private lateinit var cookLevelPicker: PickerSingleDialog
    private lateinit var drinkPicker: PickerSingleDialog
    /**
     * Holds the flattened personality labels. It stays null until initView creates it, which is
     * why updateLabels uses safe calls.
     */
    private var mLabelsAdapter: ListAdapter2<LabelsEvent.TextLabel>? = null
    /**
     * Subscriptions for the three upload paths in processMediaSelectorResult. onDestroy disposes
     * each one, so callbacks that have not fired yet are dropped once the activity is gone.
     */
    private var mAvatarDisposable: Disposable? = null
    private var mGoddessAvatarDisposable: Disposable? = null
    private var mPhotoDisposable: Disposable? = null
    /**
     * The last profile passed to showData. Until the first response it is null: pickers then
     * receive null as their preselection, and the back-button check counts no section as complete.
     */
    private var mProfile: UserProfileInfo? = null

    /**
     * Created on first use and shared by the upload and save flows. processMediaSelectorResult
     * shows it before any upload starts.
     */
    private val progressDialog by lazy {
        ProgressDialog(this@UserProfileActivity)
    }
    /**
     * Album adapter. Its items are what uploadPhotos sends, taking their src values in the current
     * adapter order.
     */
    val adapter: ItemMoveAdapter<UrlImageItem> = ItemMoveAdapter<UrlImageItem>(this@UserProfileActivity)
    /**
     * Drag support for the album, with dragging turned on. initBind attaches it to the album
     * RecyclerView.
     */
    private val itemDragCallback: ItemDragCallback = ItemDragCallback(adapter).apply {
        dragEnabled = true
    }

    /**
     * Identity token sent with each UserInfoData request. Handlers that call
     * isNotFromThisRequestTag drop responses made for any other token.
     */
    val requestTag: Any

    /**
     * Section name read from the intent's anchor extra in onCreate. showData scrolls to the
     * matching section once.
     */
    private var mAnchor: String? = ""
    /**
     * Starts true and becomes false after the first showData or any scrollToAnchor call, so later
     * profile refreshes never scroll again.
     */
    private var mAnchorAble = true
    /**
     * Callbacks from the shared AudioPlayer while this screen's clip is loaded. They switch the
     * voice icon and start or stop the countdown ticker held in mVoicePlayerDisposable.
     */
    private val onStatusListener = object : AudioPlayer.PlaybackListener {
        override fun onStatusChanged(playPath: String, newStatus: String) {
            // Any status change resets the idle icon and stops the ticker, whatever newStatus is.
            findViewById<TextView>(R.id.voice).setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_profile_voice_success, 0, 0, 0)
            mVoicePlayerDisposable?.dispose()
        }

        override fun onCompletion(it: MediaPlayer?) {
            // On completion the label shows the full clip length in whole seconds. For example, a
            // 15300 ms clip shows 15.
            it?.let { player ->
                findViewById<TextView>(R.id.voice).text = getString(AppR.string.user_profile_voice_success, (player.duration / 1000).toString())
            }
            findViewById<TextView>(R.id.voice).setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_profile_voice_success, 0, 0, 0)
            mVoicePlayerDisposable?.dispose()
        }

        override fun onStart(mp: MediaPlayer) {
            // Playback start switches to the playing icon and starts the per-second countdown.
            updatePlayLayout()
        }

        override fun onPause(mp: MediaPlayer) {

        }
    }


    /**
     * Ticker created by updatePlayLayout. It is disposed on pause, completion, status change and
     * teardown.
     */
    private var mVoicePlayerDisposable: Disposable? = null
    /**
     * onStop sets this to whether the shared player was playing. onStartSafelyAfterAppFinishInit
     * reads it to resume the clip on return.
     */
    private var mVoicePlayingOnStop = false

    init {
        // A fresh Any per instance. Because identity is compared, two open copies of this screen
        // never match each other's responses.
        requestTag = Any()
    }

    /**
     * Stops the ticker. It releases the shared player only when the player holds the voice URL
     * attached to this view, and leaves a path loaded from elsewhere alone. The VoiceInfo is the
     * data that updateVoice attached to the voice label.
     */
    private fun destroyVoice() {
        mVoicePlayerDisposable?.dispose()
        val voice = findViewById<TextView>(R.id.voice)
        voice?.let {
            val voiceInfo = it.getData() as? VoiceInfo
            voiceInfo?.let { info ->
                if (AudioPlayer.SingletonHolder.instance.isCurrentPath(info.voiceUrl)) {
                    AudioPlayer.SingletonHolder.instance.release()
                }
            }
        }
    }

    fun dismissProgressDialog() {
        progressDialog.dismiss()
    }

    /**
     * A row is hidden only when viewing another user and its value is empty; the owner sees every
     * row so they can fill it in. For location the key is province plus city joined, so it counts
     * as empty only when both are empty.
     */
    private fun getVisibility(user: User, key: String): Int {
        return if (!user.isSelf && key.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Voice is fetched only on one's own profile, and always for the session's userId. The answer
     * arrives as a UserVoiceEvent carrying requestTag.
     */
    private fun getVoiceForSelf(self: Boolean) {
        if (!self) {
            return
        }
        UserInfoData.getVoice(requestTag, UserSession.instance.userId)
    }

    private fun initAdapter() {
        // A single view type, 0, bound to AlbumPhotoHolder.
        adapter.registerViewHolder(0, null, AlbumPhotoHolder::class.java, 10)
        findViewById<RecyclerView>(R.id.album_recyclerview).adapter = adapter
    }

    private fun initBind() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            // Back either leaves at once or shows a stay prompt. The stored time and the current
            // time are both in seconds, and integer division turns the gap into whole hours, so
            // timeClock is true only at 25 hours or more; for example, 90000 s gives 25. With the
            // default of 0, the first back press qualifies.
            ClickTracker.trackViewClick(it)
            val preferences = defaultPreferences()
            val completeDialogShowTime = preferences.getLong("profile_edit_complete_show_time", 0)
            val currentTime = ServerClock.getInstance().currentTime().time / 1000
            val timeClock = (currentTime - completeDialogShowTime) / 60 / 60 > 24
            val profileInfo = mProfile
            // The prompt shows only when timeClock is true and the profile is null or has no
            // completed section. Otherwise the activity finishes.
            if (profileInfo != null && (profileInfo.photoAlbumComplete || profileInfo.voiceComplete || profileInfo.basicInfoComplete
                            || profileInfo.addLabelComplete || profileInfo.selfInfoComplete) || timeClock.not()) {
                finish()
            } else {
                // The show time is saved before the dialog appears, so the 25-hour wait starts
                // even if the user stays.
                preferences.edit().putLong("profile_edit_complete_show_time", ServerClock.getInstance().currentTime().time / 1000).apply()
                reportEvent(createTrackEvent("exit_stay_popup"))
                val dialog = NormalDialogBuilder.create()
                dialog.setTitle("你还有金币未领取")
                dialog.setContent("继续完善资料，可获得更多奖励哦")
                dialog.setPrimaryText("继续编辑")
                dialog.setSecondaryText("放弃奖励")
                dialog.isCancelable = true
                dialog.gravity = Gravity.CENTER_HORIZONTAL
                // The primary button keeps the user on the page and the secondary one finishes.
                // Both record the choice under the exit_stay_popup_click entry.
                dialog.setOnButtonClickedListener(object : LanLingNormalDialog.SimpleActionListener() {
                    override fun onSecondaryClick() {
                        CommonHelper.applyPrefsEntry("exit_stay_popup_click", "type", "type")
                        finish()
                    }

                    override fun onPrimaryClick() {
                        CommonHelper.applyPrefsEntry("exit_stay_popup_click", "type", "stay")
                    }
                })
                dialog.show(supportFragmentManager)
            }
        }

        findViewById<ImageView>(R.id.album_add).click {
            // The add button is handed to PhotoPickClickListener. updatePhotos attaches the
            // current photo list to this button as its data.
            PhotoPickClickListener(it)
        }

        findViewById<TextView>(R.id.voice_retry_record).click {
            Router.getInstance().openActivityOf(this@UserProfileActivity, UserVoiceRecordActivity::class.java)
        }

        findViewById<TextView>(R.id.voice).click {
            (it.getData() as? VoiceInfo)?.let { voiceInfo ->
                when (voiceInfo.verifyStatus) {
                    "verifying" -> return@click
                    else -> if (voiceInfo.voiceUrl.isNotEmpty()) {
                        playVoice(voiceInfo.voiceUrl)
                    } else {
                        Router.getInstance().openActivityOf(this@UserProfileActivity, UserVoiceRecordActivity::class.java)
                    }
                }
            }
        }

        findViewById<RelativeLayout>(R.id.avatar_layout).click {
            AvatarDemoBottomSheetDialog.show(supportFragmentManager)
        }

        findViewById<RelativeLayout>(R.id.name_layout).click {
            Router.getInstance().openActivityOf(this@UserProfileActivity, UserNameEditActivity::class.java)
        }

        findViewById<RelativeLayout>(R.id.birthday_layout).click {
            showTimePicker()
        }

        findViewById<RelativeLayout>(R.id.profession_layout).click {
            // The branch depends on the logged-in user's sex, not on the sex of the profile being
            // shown.
            if (UserSession.instance.currentUser.isFemale()) {
                OpenProfessionChooser(it)
            } else {
                ClubSelectActivity.startActivity(it.context)
            }
        }

        findViewById<RelativeLayout>(R.id.height_layout).click {
            // Each row preselects the profile's current value and then shows its picker.
            // Confirmation goes to the ProfileFieldSaver set on that picker below.
            heightPicker.selectItem("167 cm")
            heightPicker.selectItem(mProfile?.height)
            heightPicker.show()
        }
        findViewById<RelativeLayout>(R.id.weight_layout).click {
            weightPicker.selectItem(mProfile?.weight)
            weightPicker.show()
        }
        findViewById<RelativeLayout>(R.id.size_layout).click {
            sizePicker.selectItem(mProfile?.size)
            sizePicker.show()
        }
        findViewById<RelativeLayout>(R.id.glamor_place_layout).click {
            glamorPlacePicker.selectItem(mProfile?.glamorPlace)
            glamorPlacePicker.show()
        }
        findViewById<RelativeLayout>(R.id.annual_income_layout).click {
            annualIncomePicker.selectItem(mProfile?.annualIncome)
            annualIncomePicker.show()
        }
        findViewById<RelativeLayout>(R.id.education_degree_layout).click {
            educationDegreePicker.selectItem(mProfile?.educationDegree)
            educationDegreePicker.show()
        }
        findViewById<RelativeLayout>(R.id.emotion_status_layout).click {
            emotionStatusPicker.selectItem(mProfile?.emotionStatus)
            emotionStatusPicker.show()
        }
        findViewById<RelativeLayout>(R.id.inhabit_status_layout).click {
            inhabitStatusPicker.selectItem(mProfile?.inhabitStatus)
            inhabitStatusPicker.show()
        }
        findViewById<RelativeLayout>(R.id.premarital_living_layout).click {
            premaritalLivingPicker.selectItem(mProfile?.premaritalLiving)
            premaritalLivingPicker.show()
        }
        findViewById<RelativeLayout>(R.id.accept_dates_layout).click {
            acceptDatesPicker.selectItem(mProfile?.acceptDates)
            acceptDatesPicker.show()
        }
        findViewById<RelativeLayout>(R.id.house_layout).click {
            houseDatesPicker.selectItem(mProfile?.house)
            houseDatesPicker.show()
        }
        findViewById<RelativeLayout>(R.id.car_layout).click {
            carPicker.selectItem(mProfile?.car)
            carPicker.show()
        }
        findViewById<RelativeLayout>(R.id.drink_layout).click {
            drinkPicker.selectItem(mProfile?.drink)
            drinkPicker.show()
        }
        findViewById<RelativeLayout>(R.id.cook_level_layout).click {
            cookLevelPicker.selectItem(mProfile?.cookLevel)
            cookLevelPicker.show()
        }

        findViewById<RelativeLayout>(R.id.soliloquy_layout)?.let {
            // Opens the soliloquy editor seeded with the current text. The row is looked up with a
            // safe call.
            it.click { view ->
                Router.getInstance().openSoliloquyEdit(this@UserProfileActivity, mProfile?.soliloquy)
            }
        }

        findViewById<RelativeLayout>(R.id.bind_wechat_layout).click {
            Router.getInstance().openWechatBindPage(this@UserProfileActivity)
        }
        // The goddess row and the goddess avatar both open the same goddess info page.
        findViewById<RelativeLayout>(R.id.goddess_layout).click {
            Router.getInstance().openGoddessInfo(this@UserProfileActivity)
        }
        findViewById<UserAvatarDraweeView>(R.id.goddess).click {
            Router.getInstance().openGoddessInfo(this@UserProfileActivity)
        }

        findViewById<ConstraintLayout>(R.id.labels_layout).click {
            Router.getInstance().openActivityOf(this@UserProfileActivity, UserLabelEditActivity::class.java)
        }

        // Each picker gets a ProfileFieldSaver with its own number from 0 to 13, plus this
        // activity. House takes 10 and car 11, the reverse of the field declarations, so keep each
        // number with the picker it is set on here.
        heightPicker.confirmListener = ProfileFieldSaver(0, this)
        weightPicker.confirmListener = ProfileFieldSaver(1, this)
        sizePicker.confirmListener = ProfileFieldSaver(2, this)
        glamorPlacePicker.confirmListener = ProfileFieldSaver(3, this)
        annualIncomePicker.confirmListener = ProfileFieldSaver(4, this)
        educationDegreePicker.confirmListener = ProfileFieldSaver(5, this)
        emotionStatusPicker.confirmListener = ProfileFieldSaver(6, this)
        inhabitStatusPicker.confirmListener = ProfileFieldSaver(7, this)
        premaritalLivingPicker.confirmListener = ProfileFieldSaver(8, this)
        acceptDatesPicker.confirmListener = ProfileFieldSaver(9, this)
        houseDatesPicker.confirmListener = ProfileFieldSaver(10, this)
        carPicker.confirmListener = ProfileFieldSaver(11, this)
        drinkPicker.confirmListener = ProfileFieldSaver(12, this)
        cookLevelPicker.confirmListener = ProfileFieldSaver(13, this)

        // Hooks itemDragCallback to the album list so photos can be dragged. The adapter reports
        // moves to onItemMoved on this activity.
        ItemTouchHelper(itemDragCallback).attachToRecyclerView(findViewById(R.id.album_recyclerview))
    }

    private fun initData() {
        // Uses the User passed under key_user, and falls back to the session user when the extra
        // is absent or not a User. This runs on every start and after a WeChat bind, so the screen
        // reloads from the server each time.
        val user = intent.getSerializableExtra("key_user") as? User ?: UserSession.instance.currentUser
        showUser(user)
        title = if (user.isSelf) resString(AppR.string.user_info_edit_title) else user.remark
        initUIForOther(user.isSelf)
        UserInfoData.getProfile(requestTag, user.uid)
        getVoiceForSelf(user.isSelf)
    }

    private fun initEvent() {
        // Every handler runs on the main thread. Only the handlers for profile, photo and voice
        // query results check requestTag; the others act on any matching event.
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(model: UserProfileEvent) {
                if (model.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                showData(model.profile)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(model: UserSetProfileEvent) {
                if (model.isFailed) {
                    return
                }
                dismissProgressDialog()
                showData(model.profile)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(model: BindWechatEvent) {
                if (model.isFailed) {
                    return
                }
                // A successful bind reloads everything through initData, so the WeChat row picks
                // up the new value.
                initData()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(model: UserSetPhotoEvent) {
                if (model.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                dismissProgressDialog()
                updatePhotos(model.photos)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: MediaSelectorResultEvent) {
                // Only non-empty image selections go on to upload; any other media type is
                // ignored.
                if (event.isMediaEmpty || event.type != "image") {
                    return
                }
                processMediaSelectorResult(event)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(model: UserDeletePhotoEvent) {
                // Removes every album item whose URL matches the deleted one, then uploads the
                // remaining list so the server copy matches what is shown.
                adapter.items.removeAll { it.url == model.url }
                adapter.notifyDataSetChanged()
                uploadPhotos()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(model: UserVoiceEvent) {
                if (model.isNotFromThisRequestTag(requestTag)) {
                    return
                }
                updateVoice(model.voiceModel)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(model: UserUploadVoiceEvent) {
                if (model.isFailed) {
                    return
                }
                updateVoice(model.voiceModel)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserVoiceUpdateEvent) {
                // Voice updates from other screens are applied with no tag or failure check.
                updateVoice(event.voiceModel)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: UserProfessionSettleEvent) {
                // The chosen sub-profession is sent straight to the server under this activity's
                // requestTag.
                updateProfession(event.subProfessionName)
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: FamilyInviteEvent) {
                if (event.result) {
                    ToastHelper.getInstance().showToast("邀请消息发送成功！", true)
                } else {
                    ToastHelper.getInstance().showToast("邀请好友失败!", true)
                }
            }
        })
    }

    private fun initUIForOther(self: Boolean) {
        // Viewing someone else hides the album, WeChat and voice sections and every edit arrow,
        // and disables each editable row. The owner gets all of these visible and enabled.
        val visibility = if (self) {
            View.VISIBLE
        } else {
            View.GONE
        }
        findViewById<TextView>(R.id.album_title).visibility = visibility
        findViewById<LinearLayout>(R.id.album_layout).visibility = visibility
        findViewById<RelativeLayout>(R.id.bind_wechat_layout).visibility = visibility

        findViewById<TextView>(R.id.voice_title).visibility = visibility
        findViewById<LinearLayout>(R.id.voice_layout).visibility = visibility

        findViewById<RelativeLayout>(R.id.avatar_layout).isEnabled = self
        findViewById<ImageView>(R.id.avatar_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.name_layout).isEnabled = self
        findViewById<ImageView>(R.id.name_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.birthday_layout).isEnabled = self
        findViewById<ImageView>(R.id.birthday_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.profession_layout).isEnabled = self
        findViewById<ImageView>(R.id.profession_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.height_layout).isEnabled = self
        findViewById<ImageView>(R.id.height_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.weight_layout).isEnabled = self
        findViewById<ImageView>(R.id.weight_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.size_layout).isEnabled = self
        findViewById<ImageView>(R.id.size_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.glamor_place_layout).isEnabled = self
        findViewById<ImageView>(R.id.glamor_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.annual_income_layout).isEnabled = self
        findViewById<ImageView>(R.id.annual_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.education_degree_layout).isEnabled = self
        findViewById<ImageView>(R.id.education_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.emotion_status_layout).isEnabled = self
        findViewById<ImageView>(R.id.emotion_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.inhabit_status_layout).isEnabled = self
        findViewById<ImageView>(R.id.inhabit_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.premarital_living_layout).isEnabled = self
        findViewById<ImageView>(R.id.premarital_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.accept_dates_layout).isEnabled = self
        findViewById<ImageView>(R.id.accept_dates_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.house_layout).isEnabled = self
        findViewById<ImageView>(R.id.house_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.car_layout).isEnabled = self
        findViewById<ImageView>(R.id.car_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.drink_layout).isEnabled = self
        findViewById<ImageView>(R.id.drink_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.cook_level_layout).isEnabled = self
        findViewById<ImageView>(R.id.cook_arrow).visibility = visibility

        findViewById<RelativeLayout>(R.id.soliloquy_layout).isEnabled = self
        findViewById<ImageView>(R.id.soliloquy_arrow).visibility = visibility

        findViewById<ViewGroup>(R.id.labels_layout).isEnabled = self
        findViewById<ImageView>(R.id.labels_arrow).visibility = visibility
    }

    private fun initView() {
        // Creates each picker and loads its option list from UserInfoEditProvider. The labels list
        // uses a flex layout whose wrap setting of 1 lets labels flow onto new lines.
        heightPicker = PickerSingleDialog(this)
        heightPicker.pickerView.setItems(UserInfoEditProvider.heightList)
        weightPicker = PickerSingleDialog(this)
        weightPicker.pickerView.setItems(UserInfoEditProvider.weightList)
        sizePicker = PickerSingleDialog(this)
        sizePicker.pickerView.setItems(UserInfoEditProvider.sizeList)
        glamorPlacePicker = PickerSingleDialog(this)
        glamorPlacePicker.pickerView.setItems(UserInfoEditProvider.glamorPlaceList)
        annualIncomePicker = PickerSingleDialog(this)
        annualIncomePicker.pickerView.setItems(UserInfoEditProvider.annualIncomeList)
        educationDegreePicker = PickerSingleDialog(this)
        educationDegreePicker.pickerView.setItems(UserInfoEditProvider.educationDegreeList)
        emotionStatusPicker = PickerSingleDialog(this)
        emotionStatusPicker.pickerView.setItems(UserInfoEditProvider.emotionStatusList)
        inhabitStatusPicker = PickerSingleDialog(this)
        inhabitStatusPicker.pickerView.setItems(UserInfoEditProvider.inhabitStatusList)
        premaritalLivingPicker = PickerSingleDialog(this)
        premaritalLivingPicker.pickerView.setItems(UserInfoEditProvider.premaritalLivingList)
        acceptDatesPicker = PickerSingleDialog(this)
        acceptDatesPicker.pickerView.setItems(UserInfoEditProvider.acceptDatesList)
        houseDatesPicker = PickerSingleDialog(this)
        houseDatesPicker.pickerView.setItems(UserInfoEditProvider.houseStatusList)
        carPicker = PickerSingleDialog(this)
        carPicker.pickerView.setItems(UserInfoEditProvider.carStatusList)
        drinkPicker = PickerSingleDialog(this)
        drinkPicker.pickerView.setItems(UserInfoEditProvider.drinkStatusList)
        cookLevelPicker = PickerSingleDialog(this)
        cookLevelPicker.pickerView.setItems(UserInfoEditProvider.cookLevelList)

        val manager: FlexboxLayoutManager = UnScrollableFlexboxLayoutManager(this)
        manager.flexWrap = 1
        mLabelsAdapter = ListAdapter2()
        mLabelsAdapter?.registerViewHolder(0, null, UserLabelHolder::class.java, 15)
        findViewById<UnTouchableRecyclerView>(R.id.user_labels_recycler_view).adapter = mLabelsAdapter
        findViewById<UnTouchableRecyclerView>(R.id.user_labels_recycler_view).layoutManager = manager
    }

    private fun isLeapYear(yearMax: Int): Boolean {
        val calendar = Calendar.getInstance()
        // Asks the Gregorian calendar whether the given year has a February 29.
        return (calendar as GregorianCalendar).isLeapYear(yearMax)
    }

    private fun pauseVoice() {
        // Always stops the ticker and restores the idle icon. It pauses the shared player only if
        // that player is playing this view's URL.
        mVoicePlayerDisposable?.dispose()
        val voice = findViewById<TextView>(R.id.voice)
        voice?.let {
            val voiceInfo = it.getData() as? VoiceInfo
            voiceInfo?.let { info ->
                if (AudioPlayer.SingletonHolder.instance.isPlayingPath(info.voiceUrl)) {
                    AudioPlayer.SingletonHolder.instance.pause()
                }
            }
        }
        findViewById<TextView>(R.id.voice)?.let {
            it.setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_profile_voice_success, 0, 0, 0)
        }
    }

    private fun playVoice(playPath: String) {
        // Toggles playback. Any playing clip is routed to pauseVoice; a stopped player that still
        // holds this path resumes; anything else starts the URL fresh with onStatusListener
        // attached.
        if (AudioPlayer.SingletonHolder.instance.isPlaying) {
            pauseVoice()
        } else if (!AudioPlayer.SingletonHolder.instance.isPlaying && AudioPlayer.SingletonHolder.instance.isCurrentPath(playPath)) {
            resumeVoice()
        } else {
            AudioPlayer.SingletonHolder.instance.playUrl(playPath, onStatusListener)
        }
    }

    private fun processMediaSelectorResult(event: MediaSelectorResultEvent) {
        // Shows the progress dialog, then branches on fromType. Type 4 uploads every chosen image
        // to the album, 10 uploads the first image as the goddess cover, 2 uploads the first image
        // as the avatar, and other values do nothing more.
        showProgressDialog()
        when (event.fromType) {
            4 -> {
                // The whole path array goes to uploadAll, and PhotoUploadCallback receives the
                // album result.
                mPhotoDisposable = arraySingleOf(event.imagePathList)
                        .compose { singleSchedulers(it) }
                        .subscribe({ paths ->
                            MediaUploadParam.uploadAll(paths.toList(), UploadCategory.ALBUM, "IMAGE", "", 1, PhotoUploadCallback(this@UserProfileActivity))
                        }, {
                            it.printStackTrace()
                            dismissProgressDialog()
                        })
            }
            10 -> {
                if (event.mediaPathList.isEmpty()) {
                    return
                }
                if (event.type == "image") {
                    // Only the first selected image becomes the cover. GoddessCoverUploadListener
                    // receives the result.
                    mGoddessAvatarDisposable = singleOf(event.imagePathList[0])
                            .compose { singleSchedulers(it) }
                            .subscribe({ compressPath ->
                                MediaUploadParam(compressPath, UploadCategory.GODDESS, "IMAGE", "", 2).upload(GoddessCoverUploadListener(this))
                            }, {
                                it.printStackTrace()
                                dismissProgressDialog()
                            })
                }
            }
            2 -> {
                // Both subscribe and observe on the io scheduler because uploadBlocking waits for
                // the upload to finish. The element name it returns is then sent with setAvatar.
                mAvatarDisposable = singleOf(event.imagePathList[0])
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe({ compressPath ->
                            val elementName = MediaUploadParam(compressPath, UploadCategory.AVATAR, "IMAGE", "", 1).uploadBlocking()
                            UserInfoData.setAvatar(requestTag, elementName)
                            dismissProgressDialog()
                        }, {
                            it.printStackTrace()
                            dismissProgressDialog()
                        })
            }
            else -> {
            }
        }
    }

    private fun resumeVoice() {
        // Resumes only when the shared player still holds this view's voice URL, and restarts the
        // countdown to match.
        val voice = findViewById<TextView>(R.id.voice)
        voice?.let {
            val voiceInfo = it.getData() as? VoiceInfo
            voiceInfo?.let { info ->
                if (AudioPlayer.SingletonHolder.instance.isCurrentPath(info.voiceUrl)) {
                    AudioPlayer.SingletonHolder.instance.play()
                    updatePlayLayout()
                }
            }
        }
    }

    /**
     * 滚动锚点 至offset
     */
    private fun scrollToAnchor(moveToView: View, offset: Int = 0) {
        // Cleared before measuring, so even the early return below still stops any later
        // anchoring.
        mAnchorAble = false
        val scrollLocation = IntArray(2)
        findViewById<NestedScrollView>(R.id.scrollView).getLocationOnScreen(scrollLocation)
        val yAnchor = IntArray(2)
        moveToView.getLocationOnScreen(yAnchor)
        // y is how far the target sits below the scroll view's top edge on screen. For example, a
        // scroll view at 200 px and a section at 1400 px give 1200. A gap of 0 means it is already
        // at the top, so no scroll is made.
        val y = yAnchor[1] - scrollLocation[1]
        val y1 = y - offset
        if (y == 0) {
            return
        }
        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, y1)
    }

    private fun showData(profile: UserProfileInfo) {
        // Keeps the profile for the pickers and the back check, then redraws every section from
        // it.
        mProfile = profile
        val user = profile.user
        showUser(user)

        // The goddess row shows whenever the profile is flagged goddess, and the cover image is
        // bound only when a cover URL exists. In both cases the row and the avatar carry the
        // profile's user as data.
        if (profile.goddess && !profile.goddessCover.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.goddess_layout).visibility = View.VISIBLE
            AvatarBinder.bindAvatar(findViewById<UserAvatarDraweeView>(R.id.goddess),
                    buildFromBuilder(DraweeImageRequest.Builder(), profile.goddessCover, 48, 48))
            findViewById<RelativeLayout>(R.id.goddess_layout).setData(profile.user)
            findViewById<UserAvatarDraweeView>(R.id.goddess).setData(profile.user)
        } else if (profile.goddess && profile.goddessCover.isNullOrEmpty()) {
            findViewById<RelativeLayout>(R.id.goddess_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.goddess_layout).setData(profile.user)
            findViewById<UserAvatarDraweeView>(R.id.goddess).setData(profile.user)
        } else {
            findViewById<RelativeLayout>(R.id.goddess_layout).visibility = View.GONE
        }
        val birthdayTips = StringBuilder()
        // Birthday and constellation share one line, separated by a space.
        findViewById<TextView>(R.id.birthday).text = birthdayTips.append(profile.birthday)
                .append(" ")
                .append(profile.constellation)
                .toString()
        findViewById<TextView>(R.id.location).text = getString(AppR.string.user_profile_edit_location, profile.province, profile.city, profile.county)
        findViewById<TextView>(R.id.tv_bind_wechat).text = profile.wechat
        findViewById<TextView>(R.id.profession).text = profile.profession
        findViewById<TextView>(R.id.height).text = profile.height
        findViewById<TextView>(R.id.weight).text = profile.weight
        findViewById<TextView>(R.id.size).text = profile.size
        findViewById<TextView>(R.id.glamor_place).text = profile.glamorPlace
        findViewById<TextView>(R.id.annual_income).text = profile.annualIncome
        findViewById<TextView>(R.id.education_degree).text = profile.educationDegree
        findViewById<TextView>(R.id.emotion_status).text = profile.emotionStatus
        findViewById<TextView>(R.id.inhabit_status).text = profile.inhabitStatus
        findViewById<TextView>(R.id.premarital_living).text = profile.premaritalLiving
        findViewById<TextView>(R.id.accept_dates).text = profile.acceptDates
        findViewById<TextView>(R.id.house).text = profile.house
        findViewById<TextView>(R.id.car).text = profile.car
        findViewById<TextView>(R.id.drink).text = profile.drink
        findViewById<TextView>(R.id.cook_level).text = profile.cookLevel
        findViewById<TextView>(R.id.soliloquy).text = profile.soliloquy
        updatePhotos(profile.photos)
        updateUI(profile)
        updateLabels(profile.labels)
        updateMissionInfo(profile)
        // Each known anchor scrolls and returns early, relying on scrollToAnchor to clear
        // mAnchorAble. An unknown or null anchor falls through to the clear below, so anchoring is
        // tried only for the first profile shown.
        if (mAnchorAble) {
            mAnchor?.let {
                when (it) {
                    "selfInfo" -> {
                        val scrollView = findViewById<LinearLayout>(R.id.self_layout)
                        scrollToAnchor(scrollView)
                        return
                    }
                    "basic" -> {
                        val scrollView = findViewById<LinearLayout>(R.id.basic_layout)
                        scrollToAnchor(scrollView)
                        return
                    }
                    "labels" -> {
                        val scrollView = findViewById<ConstraintLayout>(R.id.labels_layout)
                        scrollToAnchor(scrollView)
                        return
                    }
                    else -> {}
                }
            }
            mAnchorAble = false
        }
    }

    private fun showProgressDialog() {
        progressDialog.setMessage(resString(AppR.string.common_loading_please_wait))
        progressDialog.show()
    }

    private fun showTimePicker() {
        // Bounds come from today's date. When today is February 29 and the year 18 back is not a
        // leap year, the maximum day drops to the 28th so that the date exists.
        val calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        var day = calendar.get(Calendar.DAY_OF_MONTH)

        val yearMin = year - 23
        val yearMax = year - 18
        if (!isLeapYear(yearMax) && month == 1 && day == 29) {
            day -= 1
        }
        // year now holds the earliest year. For the current year Y, the picker allows Jan 1 of
        // Y-90 through day `day` of the current month of Y-18, and opens on Jan 1 of Y-23.
        year -= 90

        val dateSetListener = object : DatePickerDialogBuilder.OnDateSetListener {
            override fun onDateSet(y: Int, m: Int, d: Int) {
                // The month is zero-based, as DatePicker supplies it. The chosen date is
                // formatted, shown at once and sent to the server.
                calendar.set(y, m, d)
                val dateString = CollectionUtils.formatDate(calendar.time)
                val birthday = findViewById<TextView>(R.id.birthday)
                birthday.text = dateString
                UserInfoData.setBirthday(requestTag, dateString)
            }
        }
        val builder = DatePickerDialogBuilder(this)
        builder.dialog.setTitle(resString(AppR.string.register_birthday_dialog_title))
        builder.setSelectedDate(yearMin, 0, 1)
        builder.setMaxDate(yearMax, month, day)
        builder.setMinDate(year, 0, 1)
        builder.onDateSetListener = dateSetListener
        builder.show()
    }

    private fun showUser(user: User) {
        // Avatar, name and sex need only the User, so they can be drawn from the intent's user
        // before the full profile arrives.
        AvatarBinder.bindWithDefaults(findViewById<UserAvatarDraweeView>(R.id.avatar), user, 48)
        findViewById<UserNameTextView>(R.id.name).setUser(user)
        findViewById<TextView>(R.id.sex).text = user.sexDesc
    }

    private fun updateLabels(labels: List<LabelsEvent.TitleLabel>) {
        // Flattens each title group's personalityLabels into one list, in group order.
        val temp = ArrayList<LabelsEvent.TextLabel>()
        val iterator = labels.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val personalityLabels = next.personalityLabels
            temp.addAll(personalityLabels)
        }
        // Emptiness is judged on the groups, not on the flattened list. Groups that hold no labels
        // therefore still show the recycler, with zero items.
        if (labels.isEmpty()) {
            findViewById<TextView>(R.id.labels_empty).visibility = View.VISIBLE
            findViewById<UnTouchableRecyclerView>(R.id.user_labels_recycler_view).visibility = View.GONE
            mLabelsAdapter?.items?.clear()
            mLabelsAdapter?.notifyDataSetChanged()
        } else {
            findViewById<TextView>(R.id.labels_empty).visibility = View.INVISIBLE
            findViewById<UnTouchableRecyclerView>(R.id.user_labels_recycler_view).visibility = View.VISIBLE
            mLabelsAdapter?.setItems(temp)
            mLabelsAdapter?.notifyDataSetChanged()
        }
    }

    private fun updateMissionInfo(profile: UserProfileInfo) {
        val user = profile.user
        // Only the owner sees progress hints. Each incomplete section shows its mission text and
        // each complete one hides it.
        if (!user.isSelf) {
            return
        }

        if (profile.photoAlbumComplete) {
            findViewById<TextView>(R.id.album_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.album_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.album_complete).text = profile.photoAlbumMissionText
        }
        if (profile.voiceComplete) {
            findViewById<TextView>(R.id.voice_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.voice_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.voice_complete).text = profile.voiceMissionText
        }
        if (profile.basicInfoComplete) {
            findViewById<TextView>(R.id.basic_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.basic_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.basic_complete).text = profile.basicInfoMissionText
        }
        if (profile.addLabelComplete) {
            findViewById<TextView>(R.id.labels_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.labels_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.labels_complete).text = profile.addLabelMissionText
        }
        if (profile.selfInfoComplete) {
            findViewById<TextView>(R.id.self_complete).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.self_complete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.self_complete).text = profile.selfInfoMissionText
        }
    }

    private fun updatePhotos(photos: List<UrlImageItem>) {
        // The add button hides at 10 photos or more; for example, 9 photos keep it visible.
        findViewById<ImageView>(R.id.album_add).visibility = if (photos.size >= 10) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The album title shows the photo count. The list is also attached to the add button as
        // data.
        findViewById<TextView>(R.id.album_title).text = getString(AppR.string.user_info_edit_photo_desc, photos.size.toString())
        adapter.setItems(photos)
        adapter.notifyDataSetChanged()
        findViewById<ImageView>(R.id.album_add).setData(photos)
    }

    private fun updatePlayLayout() {
        findViewById<TextView>(R.id.voice)?.let {
            // Switches to the playing icon and replaces any old ticker with one that fires at once
            // and then every second.
            it.setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_profile_voice_playing, 0, 0, 0)
        }
        mVoicePlayerDisposable?.dispose()
        mVoicePlayerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose { observableSchedulers(it) }
                .subscribe({
                    // Each tick shows the remaining whole seconds on the shared player. For
                    // example, a 15000 ms clip at 3400 ms shows 11.
                    val duration = (AudioPlayer.SingletonHolder.instance.mediaPlayer.duration - AudioPlayer.SingletonHolder.instance.mediaPlayer.currentPosition).toInt() / 1000
                    findViewById<TextView>(R.id.voice)?.text = getString(AppR.string.user_profile_voice_success, duration.toString())
                }, { it.printStackTrace() })
    }

    private fun updateProfession(subProfessionName: String) {
        UserInfoData.setProfession(requestTag, subProfessionName)
    }

    private fun updateUI(profile: UserProfileInfo) {
        val user = profile.user
        // Each row's visibility comes from getVisibility, except emotion status, which is always
        // hidden here whoever is viewing.
        findViewById<RelativeLayout>(R.id.location_layout).visibility = getVisibility(user, profile.province + profile.city)
        findViewById<RelativeLayout>(R.id.profession_layout).visibility = getVisibility(user, profile.profession)
        findViewById<RelativeLayout>(R.id.height_layout).visibility = getVisibility(user, profile.height)
        findViewById<RelativeLayout>(R.id.weight_layout).visibility = getVisibility(user, profile.weight)
        findViewById<RelativeLayout>(R.id.size_layout).visibility = getVisibility(user, profile.size)
        findViewById<RelativeLayout>(R.id.glamor_place_layout).visibility = getVisibility(user, profile.glamorPlace)
        findViewById<RelativeLayout>(R.id.annual_income_layout).visibility = getVisibility(user, profile.annualIncome)
        findViewById<RelativeLayout>(R.id.education_degree_layout).visibility = getVisibility(user, profile.educationDegree)
        findViewById<RelativeLayout>(R.id.emotion_status_layout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.inhabit_status_layout).visibility = getVisibility(user, profile.inhabitStatus)
        findViewById<RelativeLayout>(R.id.premarital_living_layout).visibility = getVisibility(user, profile.premaritalLiving)
        findViewById<RelativeLayout>(R.id.accept_dates_layout).visibility = getVisibility(user, profile.acceptDates)
        findViewById<RelativeLayout>(R.id.house_layout).visibility = getVisibility(user, profile.house)
        findViewById<RelativeLayout>(R.id.car_layout).visibility = getVisibility(user, profile.car)
        findViewById<RelativeLayout>(R.id.drink_layout).visibility = getVisibility(user, profile.drink)
        findViewById<RelativeLayout>(R.id.cook_level_layout).visibility = getVisibility(user, profile.cookLevel)
        findViewById<RelativeLayout>(R.id.soliloquy_layout).visibility = getVisibility(user, profile.soliloquy)
    }

    private fun updateVoice(voiceModel: VoiceInfo) {
        // If the shared player holds the previous clip, it is released before the new state is
        // drawn.
        val voice = findViewById<TextView>(R.id.voice)
        voice?.let {
            val oldVoiceInfo = it.getData() as? VoiceInfo
            oldVoiceInfo?.let { data ->
                if (AudioPlayer.SingletonHolder.instance.isCurrentPath(data.voiceUrl)) {
                    destroyVoice()
                }
            }
        }
        // Verifying shows a fixed hint and hides re-record. Otherwise a URL shows its duration and
        // the re-record link, and no URL shows the unrecorded hint.
        when (voiceModel.verifyStatus) {
            "verifying" -> {
                findViewById<TextView>(R.id.voice)?.setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_profile_voice_verifying, 0, 0, 0)
                findViewById<TextView>(R.id.voice)?.setText(AppR.string.user_profile_voice_verifying)
                findViewById<TextView>(R.id.voice)?.setTextColor(resColor(AppR.color.colorThirdText))
                findViewById<TextView>(R.id.voice)?.setBackgroundResource(AppR.drawable.shape_user_profile_voice_verifying_background)
                findViewById<TextView>(R.id.voice_retry_record).visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.voice)?.setBackgroundResource(AppR.drawable.shape_user_profile_voice_background)
                findViewById<TextView>(R.id.voice)?.setTextColor(resColor(AppR.color.user_profile_voice))
                if (voiceModel.voiceUrl.isNotEmpty()) {
                    findViewById<TextView>(R.id.voice)?.setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_profile_voice_success, 0, 0, 0)
                    findViewById<TextView>(R.id.voice)?.text = getString(AppR.string.user_profile_voice_success, voiceModel.voiceDuration.toString())
                    findViewById<TextView>(R.id.voice_retry_record).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.voice)?.setCompoundDrawablesRelativeWithIntrinsicBounds(AppR.drawable.icon_user_profile_voice_unverified, 0, 0, 0)
                    findViewById<TextView>(R.id.voice)?.setText(AppR.string.user_profile_voice_unverified)
                    findViewById<TextView>(R.id.voice_retry_record).visibility = View.GONE
                }
            }
        }
        // The VoiceInfo is attached last. The voice click, pause, resume and release helpers all
        // read it from here.
        findViewById<TextView>(R.id.voice)?.setData(voiceModel)
    }

    fun uploadPhotos() {
        // Sends the album's src values in adapter order, so both deletes and drag moves keep the
        // server's order in step with the screen.
        val photos = mapList(adapter.items) { it.src }
        UserInfoData.setPhotos(requestTag, photos)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the anchor is read here. Layout and setup wait for
        // onCreateSafelyAfterAppFinishInit.
        mAnchor = intent.getStringExtra("anchor")
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // Order matters: the layout must be set before any findViewById, and initView creates the
        // pickers that initBind wires up.
        setContentView(AppR.layout.activity_user_profile)
        initToolbar()
        initView()
        initAdapter()
        initBind()
        initEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the voice only if this screen's clip is loaded, then disposes the three upload
        // subscriptions.
        destroyVoice()
        mAvatarDisposable?.dispose()
        mGoddessAvatarDisposable?.dispose()
        mPhotoDisposable?.dispose()
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        // Any reported move uploads the whole current list rather than the single moved item.
        uploadPhotos()
    }

    override fun onStartSafelyAfterAppFinishInit(start: Boolean) {
        super.onStartSafelyAfterAppFinishInit(start)
        // Reloads on every start, so edits saved on other screens appear on return. A clip that
        // was playing at stop is resumed.
        initData()
        if (mVoicePlayingOnStop) {
            resumeVoice()
        }
    }

    override fun onStop() {
        super.onStop()
        // Records whether the shared player was playing before pausing it, because the pause
        // leaves it stopped.
        mVoicePlayingOnStop = AudioPlayer.SingletonHolder.instance.isPlaying
        pauseVoice()
    }
}
