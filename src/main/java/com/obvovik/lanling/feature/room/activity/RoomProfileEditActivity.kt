/*
 * Drives a form for creating or editing a room's profile. onCreateSafelyAfterAppFinishInit builds
 * the views and adapters and registers the event handler, then initData requests room info. The
 * RoomVOEvent handler stores mRoomInfo and requests the tag list. The RoomTagsEvent handler then
 * calls showData, which fills the form and attaches the click handlers. Picking a cover goes
 * through MediaSelector with code 11, then an upload, and loadCover stores the URL on the cover
 * view. The save button's request ends in RoomEditProfileEvent, which runs a room check and closes
 * the screen.
 */
package com.obvovik.lanling.feature.room.activity

import android.os.Bundle
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import app.upload.MediaUploadParam
import app.core.ToastHelper
import app.databinding.SettingsFormBinding
import app.room.share.receiver.RoomCoverListener
import app.room.tag.RoomModelTagView
import app.room.tag.RoomTagView
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.font.ApiUrls
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.room.RoomEditProfileEvent
import com.obvovik.lanling.event.room.RoomModelClickEvent
import com.obvovik.lanling.event.room.RoomRandomNameEvent
import com.obvovik.lanling.event.room.RoomTagClickEvent
import com.obvovik.lanling.event.room.RoomTagsEvent
import com.obvovik.lanling.event.room.RoomVOEvent
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.feature.room.model.RoomInfo
import com.obvovik.lanling.feature.room.model.RoomModel
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.util.upload.UploadCategory
import com.bellenor.coudui.R
import app.list.ListAdapter2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class RoomProfileEditActivity : ToolbarActivity() {
    /**
     * Identity object passed to every request, so the RoomVOEvent and RoomEditProfileEvent
     * handlers can ignore responses that belong to other requesters.
     */
    val mRequestTag = Any()
    /**
     * Inflated on first access, so the layout's root must be a ConstraintLayout or the cast
     * throws.
     */
    private val viewBinding: SettingsFormBinding by lazy {
        val view = layoutInflater.inflate(R.layout.activity_av_room_profile_edit, null, false)
        SettingsFormBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.cover_image),
            view.findViewById(R.id.name_input),
            view.findViewById(R.id.description_input),
            view.findViewById(R.id.enable_switch),
            view.findViewById(R.id.status_text),
            view.findViewById(R.id.first_list),
            view.findViewById(R.id.second_list),
            view.findViewById(R.id.save_button),
            view.findViewById(R.id.visibility_switch)
        )
    }
    /**
     * Room type choices; the first item with enabled set is sent as "game" on save.
     */
    val modelAdapter = ListAdapter2<RoomModel>()
    /**
     * Tag choices filled from RoomTagsEvent; editRoom refuses to save while this list is empty.
     */
    val tagAdapter = ListAdapter2<RoomTagsEvent.RoomTag>()
    /**
     * Recomputed in initData as true when no room id was passed; here it only decides whether the
     * create-start log event is sent.
     */
    var isCreate = true
    /**
     * Starts as the intent extra and is overwritten by showData with the loaded room's id; it is
     * sent as "roomId" on save.
     */
    var mRoomId = ""
    /**
     * Set by the RoomVOEvent handler; RoomTagsEvent is ignored while this is null.
     */
    var mRoomInfo: RoomInfo? = null

    private fun editRoom() {
        // Returns without a toast when tags have not loaded yet.
        if (tagAdapter.items.size <= 0) {
            return
        }
        val selectTag = tagAdapter.items.firstOrNull { it.isSelected }
        val selectTagText = selectTag?.name
        // Null when no model is enabled, and it is then sent as is.
        val model = modelAdapter.items.firstOrNull { it.enabled }?.model?.type
        val name = viewBinding.nameInput.text.toString().trim()
        val announcement = viewBinding.descriptionInput.text.toString().trim()
        val isFreeMode = viewBinding.enableSwitch.isChecked
        val isSecret = viewBinding.visibilitySwitch.isChecked
        // The input is cleared so a whitespace-only name does not stay in the field.
        if (name.isBlank() || name.isEmpty()) {
            ToastHelper.getInstance().showToast("请完善房间信息", true)
            viewBinding.nameInput.setText("")
            return
        }
        // Tag and announcement are both required; for example an announcement of "  " trims to ""
        // and fails this check.
        if (selectTagText.isNullOrBlank() || announcement.isEmpty()) {
            ToastHelper.getInstance().showToast("请完善房间信息", true)
            return
        }
        if (isCreate) {
            val logEvent = ViewUtils.createEvent("room_create_request_start")
            ViewUtils.logEvent(logEvent)
        }
        // Maps the switches to the server strings, the reverse of the when blocks in showData.
        val micMode = if (isFreeMode) "MIC_MODE_FREEDOM" else "MIC_MODE_QUEUE"
        val roomType = if (isSecret) "SECRET_ROOM" else "GENERAL_ROOM"
        JsonEventRequest(
            mRequestTag, RoomEditProfileEvent::class.java
        ).apply {
            // Reads back the URL that loadCover stored as the view's tag; the nullable cast lets
            // an unset tag through.
            val coverUrl = ViewUtils.getTag(viewBinding.coverImage) as String?
            requestData.setRequestUrl(ApiUrls.ROOM_EDIT_PROFILE)
            requestData.addQueryData("tag", selectTagText)
            requestData.addQueryData("name", name)
            requestData.addQueryData("announcement", announcement)
            requestData.addQueryData("coverUrl", coverUrl)
            requestData.addQueryData("mode", micMode)
            requestData.addQueryData("subType", roomType)
            requestData.addQueryData("roomId", mRoomId)
            requestData.addQueryData("game", model)
            enqueue()
        }
    }

    private fun initBind() {
        // Code 11 must match the fromType check in the MediaSelectorResultEvent handler.
        ViewUtils.setOnClick(viewBinding.coverImage) {
            MediaSelector.getInstance().configureCrop(true, 11)
        }
        ViewUtils.setOnClick(viewBinding.statusText) {
            // Holds the selected tag name written by selectTag or showData; when it is null no
            // random-name request is sent.
            val roomTag = ViewUtils.getTag(it) as String?
            roomTag?.let { tag ->
                JsonEventRequest(mRequestTag, RoomRandomNameEvent::class.java).apply {
                    requestData.setRequestUrl(ApiUrls.ROOM_RANDOM_NAME)
                    requestData.addQueryData("tag", tag)
                    enqueue()
                }
            }
        }
        ViewUtils.setOnClick(viewBinding.saveButton) {
            editRoom()
        }
    }

    private fun initData() {
        // A missing extra gives "", which marks create mode, and the ROOM_INFO request below is
        // still sent with that empty roomId.
        mRoomId = intent.getStringExtra("key_room_id") ?: ""
        isCreate = mRoomId.isEmpty()
        JsonEventRequest(
            mRequestTag, RoomVOEvent::class.java
        ).apply {
            requestData.setRequestUrl(ApiUrls.ROOM_INFO)
            requestData.addQueryData("roomId", mRoomId)
            enqueue()
        }
        // Two fixed room types; neither is enabled until selectModel runs.
        modelAdapter.setItems(
            arrayListOf(
                RoomModel(RoomModel.RoomModelEnum.COMMON_GAME),
                RoomModel(RoomModel.RoomModelEnum.AUCTION_GAME)
            )
        )
        modelAdapter.notifyDataSetChanged()
    }

    private fun initEvent() {
      // Every handler runs on the main thread, so each one may touch views directly.
      AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
          @Subscribe(threadMode = ThreadMode.MAIN)
          fun onEvent(event: MediaSelectorResultEvent) {
              if (event.fromType != 11) {
                  return
              }

              // Only image results go on, and only the first path is uploaded.
              if (event.isMediaEmpty || event.imagePathList.isEmpty() || "image" != event.type) {
                  return
              }
              // The upload is tied to this activity's lifecycle, and its result is reported to
              // RoomCoverListener with this activity.
              ViewUtils.bindLifecycle(
                  ViewUtils.toObservable(event.imagePathList[0])
                      .compose(ViewUtils::applySchedulers)
                      .subscribe({ path ->
                          MediaUploadParam(path, UploadCategory.AVROOM_COVER, "IMAGE", "", 1)
                              .upload(RoomCoverListener(this@RoomProfileEditActivity))
                      }, ThrowablePrinter),
                  this@RoomProfileEditActivity
              )
          }

          @Subscribe(threadMode = ThreadMode.MAIN)
          fun onEvent(event: RoomRandomNameEvent) {
              viewBinding.nameInput.setText(event.name)
          }

          @Subscribe(threadMode = ThreadMode.MAIN)
          fun onEvent(event: RoomTagsEvent) {
              // showData needs both the room info and the tags, so it runs only when this event
              // arrives after mRoomInfo is set.
              mRoomInfo?.let { showData(it, event) }
          }

          @Subscribe(threadMode = ThreadMode.MAIN)
          fun onEvent(event: RoomVOEvent) {
              if (event.isNotFromThisRequestTag(mRequestTag)) {
                  return
              }
              // Tags are requested only after the room info arrives, so the RoomTagsEvent that
              // follows finds mRoomInfo already assigned in this same call.
              JsonEventRequest(
                  mRequestTag, RoomTagsEvent::class.java
              ).apply {
                  requestData.setRequestUrl(ApiUrls.ROOM_TAGS)
                  enqueue()
              }
              mRoomInfo = event.RoomVO
          }

          @Subscribe(threadMode = ThreadMode.MAIN)
          fun onEvent(event: RoomEditProfileEvent) {
              if (event.isNotFromThisRequestTag(mRequestTag)) {
                  return
              }
              // After a successful save, a room check runs for the returned room id before the
              // screen closes.
              RoomData.getInRoomCheck(mRequestTag, event.RoomVO.roomId, "enter_family_page")
              finish()
          }

          @Subscribe(threadMode = ThreadMode.MAIN)
          fun onEvent(event: RoomTagClickEvent) {
              selectTag(event.roomTag.name)
          }

          @Subscribe(threadMode = ThreadMode.MAIN)
          fun onEvent(event: RoomModelClickEvent) {
              selectModel(event.roomModel.model.type)
          }
      })
    }

    private fun initView() {
        // 房间标签
        tagAdapter.registerViewHolder(
            0, null, RoomTagView::class.java, 3
        )
        viewBinding.secondList.adapter = tagAdapter
        // 房间类型
        modelAdapter.registerViewHolder(
            0, null, RoomModelTagView::class.java, 3
        )
        viewBinding.firstList.adapter = modelAdapter
    }

    /**
     * Shows the cover at 100x100 with 8dp corners and stores the URL as the view's tag, which
     * editRoom sends as "coverUrl".
     */
    fun loadCover(url: String) {
        val request = DraweeImageRequest.Builder().setSource(url).setWidth(100).setHeight(100)
            .setCornerRadius(ViewUtils.dp(8))
            .build()
        // the upload tip shows until the cover has loaded
        viewBinding.coverImage.hierarchy.setPlaceholderImage(R.drawable.family_create_upload_icon_tip_icon)
        AvatarBinder.bindAvatar(viewBinding.coverImage, request)
        ViewUtils.setTag(viewBinding.coverImage, url)
    }

    private fun selectModel(roomModelDesc: String) {
        modelAdapter.items.forEach {
            // Leaves exactly the items whose type matches enabled; if nothing matches, none is
            // enabled and editRoom sends a null game.
            it.enabled = it.model.type == roomModelDesc
        }
        modelAdapter.notifyDataSetChanged()
    }

    private fun selectTag(roomTagDesc: String) {
        tagAdapter.items.forEach {
            // If no name matches, no item is selected and statusText keeps its earlier tag.
            it.isSelected = it.name == roomTagDesc
            if (it.isSelected) {
                ViewUtils.setTag(viewBinding.statusText, it.name)
            }
        }
        tagAdapter.notifyDataSetChanged()
    }

    /**
     * Fills the form from the loaded room; the when blocks leave a switch unchanged for any value
     * other than the two listed.
     */
    private fun showData(roomInfo: RoomInfo, tagEvent: RoomTagsEvent) {
        mRoomId = roomInfo.roomId
        loadCover(roomInfo.icon)
        viewBinding.nameInput.setText(roomInfo.name)
        viewBinding.descriptionInput.setText(roomInfo.announcement)
        when (roomInfo.micMode) {
            "MIC_MODE_FREEDOM" -> {
                viewBinding.enableSwitch.isChecked = true
            }
            "MIC_MODE_QUEUE" -> {
                viewBinding.enableSwitch.isChecked = false
            }
        }
        when (roomInfo.showStatus) {
            "SECRET_ROOM" -> {
                viewBinding.visibilitySwitch.isChecked = true
            }
            "GENERAL_ROOM" -> {
                viewBinding.visibilitySwitch.isChecked = false
            }
        }
        tagAdapter.setItems(tagEvent.tags)
        tagAdapter.notifyDataSetChanged()
        // Set before selectTag, so the random-name button has a tag even when roomInfo.tag is
        // missing from the list.
        ViewUtils.setTag(viewBinding.statusText, roomInfo.tag)
        selectTag(roomInfo.tag)
        selectModel(roomInfo.roomGame)
        // Clicks are attached only here, so the cover, random-name and save views do nothing until
        // both room info and tags have arrived.
        initBind()
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.root)
        initToolbar()
        title = "房间信息"
        initView()
        // The handler is registered before initData sends requests, so the first responses have a
        // receiver.
        initEvent()
        initData()
    }
}
