/*
 * Hosts a room screen: it inflates a fixed layout into a ChatInputBinding, hands that binding and
 * itself to a RoomViewController, and then forwards lifecycle events to the controller. The
 * controller is created only in onCreateSafelyAfterAppFinishInit, so every other callback first
 * checks it for null and does nothing without it. A full-window overlay turns a swipe from the
 * left edge into onBackPressed, which starts another screen rather than finishing this one. onStop
 * records the room and shows a floating window through RoomFloatWindowManager, while onResume,
 * onNewIntent and onDestroy release it. joinedOnce, which onNewIntent sets when switching
 * channels, suppresses both that minimize step and the voice channel exit in onDestroy.
 */
package com.obvovik.lanling.feature.room.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.room.RoomFloatWindowManager
import com.obvovik.lanling.feature.room.controller.RoomViewController
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.bellenor.coudui.R

import app.util.disposeAll as disposeIn
import com.obvovik.base.app.App
import app.base.sheet.ToolbarActivity
import app.databinding.ChatInputBinding
import app.context.CommonHelper
import app.display.DensityUtils
import app.threading.CancellableTask as GlobalHandler

@Keep
class RoomActivity : ToolbarActivity() {
    /**
     * Built on first access, which happens at setContentView in onCreateSafelyAfterAppFinishInit.
     * Inflating with a null parent means layout parameters on the XML root that need a parent are
     * not applied. Every lookup must succeed, or that first access throws a NullPointerException
     * naming the missing field, for example "Missing required view with ID: close", and the screen
     * never gets content or a controller.
     */
    private val viewBinding: ChatInputBinding by lazy {
        val rootView = layoutInflater.inflate(R.layout.room_activity, null, false)
        // Each view below follows the same pattern: find it by ID in the inflated tree, and on
        // null throw with the field name, so a layout edit that drops or renames an ID fails here
        // at once.
        val allChannelMessagesLayout: LinearLayout =
            rootView.findViewById(R.id.all_channel_messages_layout)
                ?: run {
                    val missingId = "allChannelMessagesLayout"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val announcementButton: TextView =
            rootView.findViewById(R.id.announcement_button)
                ?: run {
                    val missingId = "announcementButton"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val auctionAnimLayout: FrameLayout =
            rootView.findViewById(R.id.auctionAnimLayout)
                ?: run {
                    val missingId = "auctionAnimLayout"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val avRoomBarrageLevelLayout: LinearLayout =
            rootView.findViewById(R.id.av_room_barrage_level_layout)
                ?: run {
                    val missingId = "avRoomBarrageLevelLayout"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val chatButton: ConstraintLayout =
            rootView.findViewById(R.id.chatButton)
                ?: run {
                    val missingId = "chatButton"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val chatButtonCount: TextView =
            rootView.findViewById(R.id.chatButtonCount)
                ?: run {
                    val missingId = "chatButtonCount"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val close: ImageButton =
            rootView.findViewById(R.id.close)
                ?: run {
                    val missingId = "close"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val containerLayout: FrameLayout =
            rootView.findViewById(R.id.container_layout)
                ?: run {
                    val missingId = "containerLayout"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val editTextview: EmojiEditText =
            rootView.findViewById(R.id.edit_textview)
                ?: run {
                    val missingId = "editTextview"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val familyButton: TextView =
            rootView.findViewById(R.id.family_button)
                ?: run {
                    val missingId = "familyButton"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val followButton: TextView =
            rootView.findViewById(R.id.follow_button)
                ?: run {
                    val missingId = "followButton"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val followButtonAnim: LottieAnimationView =
            rootView.findViewById(R.id.follow_button_anim)
                ?: run {
                    val missingId = "followButtonAnim"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val giftButton: com.airbnb.lottie.LottieAnimationView =
            rootView.findViewById(R.id.gift_button)
                ?: run {
                    val missingId = "giftButton"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val ivOneRank: SimpleDraweeView =
            rootView.findViewById(R.id.iv_one_rank)
                ?: run {
                    val missingId = "ivOneRank"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val ivOneRankFrame: ImageView =
            rootView.findViewById(R.id.iv_one_rank_frame)
                ?: run {
                    val missingId = "ivOneRankFrame"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val ivSendRed: ImageView =
            rootView.findViewById(R.id.iv_send_red)
                ?: run {
                    val missingId = "ivSendRed"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val ivThreeRank: SimpleDraweeView =
            rootView.findViewById(R.id.iv_three_rank)
                ?: run {
                    val missingId = "ivThreeRank"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val ivThreeRankFrame: ImageView =
            rootView.findViewById(R.id.iv_three_rank_frame)
                ?: run {
                    val missingId = "ivThreeRankFrame"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val ivTwoRank: SimpleDraweeView =
            rootView.findViewById(R.id.iv_two_rank)
                ?: run {
                    val missingId = "ivTwoRank"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val ivTwoRankFrame: ImageView =
            rootView.findViewById(R.id.iv_two_rank_frame)
                ?: run {
                    val missingId = "ivTwoRankFrame"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val llRedTimer: LinearLayout =
            rootView.findViewById(R.id.ll_red_timer)
                ?: run {
                    val missingId = "llRedTimer"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val llTopRank: LinearLayout =
            rootView.findViewById(R.id.llTopRank)
                ?: run {
                    val missingId = "llTopRank"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        // The field name and the resource ID differ here, and the error message reports the field
        // name, not the ID.
        val lottieTorviLin: com.airbnb.lottie.LottieAnimationView =
            rootView.findViewById(R.id.lottie_red_paper)
                ?: run {
                    val missingId = "lottieTorviLin"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val luckYouButton: ImageView =
            rootView.findViewById(R.id.luck_you_button)
                ?: run {
                    val missingId = "luckYouButton"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val messageRecyclerview: RecyclerView =
            rootView.findViewById(R.id.message_recyclerview)
                ?: run {
                    val missingId = "messageRecyclerview"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val micButton: ImageView =
            rootView.findViewById(R.id.mic_button)
                ?: run {
                    val missingId = "micButton"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val missionCountdown: TextView =
            rootView.findViewById(R.id.mission_countdown)
                ?: run {
                    val missingId = "missionCountdown"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val missionDesc: TextView =
            rootView.findViewById(R.id.mission_desc)
                ?: run {
                    val missingId = "missionDesc"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val missionLayout: LinearLayout =
            rootView.findViewById(R.id.mission_layout)
                ?: run {
                    val missingId = "missionLayout"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val newUserGift: ImageView =
            rootView.findViewById(R.id.newUserGift)
                ?: run {
                    val missingId = "newUserGift"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val onlinePeople: TextView =
            rootView.findViewById(R.id.onlinePeople)
                ?: run {
                    val missingId = "onlinePeople"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val ownerName: TextView =
            rootView.findViewById(R.id.owner_name)
                ?: run {
                    val missingId = "ownerName"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val roomName: TextView =
            rootView.findViewById(R.id.room_name)
                ?: run {
                    val missingId = "roomName"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val rootLayout: ConstraintLayout =
            rootView.findViewById(R.id.root_layout)
                ?: run {
                    val missingId = "rootLayout"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val setSeatButton: TextView =
            rootView.findViewById(R.id.set_seat_button)
                ?: run {
                    val missingId = "setSeatButton"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val share: ImageButton =
            rootView.findViewById(R.id.share)
                ?: run {
                    val missingId = "share"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val svgaAnimationMount: SVGAImageView =
            rootView.findViewById(R.id.svga_animation_mount)
                ?: run {
                    val missingId = "svgaAnimationMount"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val svgaAnimationView: SVGAImageView =
            rootView.findViewById(R.id.svga_animation_view)
                ?: run {
                    val missingId = "svgaAnimationView"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val tipsBg: ImageView =
            rootView.findViewById(R.id.tips_bg)
                ?: run {
                    val missingId = "tipsBg"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val tipsLayout: ConstraintLayout =
            rootView.findViewById(R.id.tips_layout)
                ?: run {
                    val missingId = "tipsLayout"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val tipsText: TextView =
            rootView.findViewById(R.id.tips_text)
                ?: run {
                    val missingId = "tipsText"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val tvGame: ImageView =
            rootView.findViewById(R.id.tv_game)
                ?: run {
                    val missingId = "tvGame"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        // As with lottieTorviLin, the message names the field, while the lookup uses a differently
        // named ID.
        val tvTorviLinTime: TextView =
            rootView.findViewById(R.id.tv_red_paper_time)
                ?: run {
                    val missingId = "tvTorviLinTime"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        val vapAnimationView: AnimView =
            rootView.findViewById(R.id.vap_animation_view)
                ?: run {
                    val missingId = "vapAnimationView"
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
        // The arguments are positional, so their order must match ChatInputBinding's constructor
        // exactly; swapping two views of the same type would compile and silently bind the wrong
        // view. The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        return@lazy ChatInputBinding(
            rootView as ConstraintLayout,
            allChannelMessagesLayout,
            announcementButton,
            auctionAnimLayout,
            avRoomBarrageLevelLayout,
            chatButton,
            chatButtonCount,
            close,
            containerLayout,
            editTextview,
            familyButton,
            followButton,
            followButtonAnim,
            giftButton,
            ivOneRank,
            ivOneRankFrame,
            ivSendRed,
            ivThreeRank,
            ivThreeRankFrame,
            ivTwoRank,
            ivTwoRankFrame,
            llRedTimer,
            llTopRank,
            lottieTorviLin,
            luckYouButton,
            messageRecyclerview,
            micButton,
            missionCountdown,
            missionDesc,
            missionLayout,
            newUserGift,
            onlinePeople,
            ownerName,
            roomName,
            rootLayout,
            setSeatButton,
            share,
            svgaAnimationMount,
            svgaAnimationView,
            tipsBg,
            tipsLayout,
            tipsText,
            tvGame,
            tvTorviLinTime,
            vapAnimationView
        )
    }
    /**
     * Null until onCreateSafelyAfterAppFinishInit sets it, so every lifecycle method below guards
     * on it; it is public and mutable, so other code can read or replace it.
     */
    var controller: RoomViewController? = null


    /**
     * Adds a transparent overlay covering the whole window to detect an edge swipe, without
     * changing any content view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun processSlideBack() {
        // The distance a swipe must reach to count as back, in pixels: on a 1080 px wide screen
        // this is 180 px.
        val minX = resources.displayMetrics.widthPixels / 6f
        val viewGroup = window.decorView as ViewGroup
        val touchView = FrameLayout(this)
        touchView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        // Added as the last child of the decor view, so it is drawn above the content and gets
        // touches before it.
        viewGroup.addView(touchView)
        // A swipe starting at the left edge and ending past a sixth of the screen acts as back
        touchView.setOnTouchListener(object : View.OnTouchListener {
            // Per-gesture flag, set on a down near the left edge and cleared on every up.
            private var touchStart = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Only a down within 16 dp of the left edge, converted to pixels, starts a
                        // back gesture; any other down leaves the flag false.
                        if (event.rawX <= DensityUtils.dp2px(16f)) {
                            touchStart = true
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        // rawX is screen-relative, so a gesture from x=10 to x=200 on a 1080 px
                        // screen passes (200 >= 180), while one ending at x=150 does not.
                        if (touchStart && event.rawX >= minX) {
                            onBackPressed()
                        }
                        // Cleared whatever the outcome, so the next gesture has to start at the
                        // edge again.
                        touchStart = false
                    }
                }
                // Returning false on a down that is not at the edge lets the touch fall through to
                // the content underneath; an edge gesture is consumed until its up, which returns
                // false because the flag was just cleared.
                return touchStart
            }
        })
    }

    /**
     * Never calls super, so back never finishes this activity by itself; with no controller it
     * does nothing at all. Otherwise it picks a destination from the app's current activity.
     */
    override fun onBackPressed() {
        val controller = controller ?: return
        val activityTracker = App.getInstance()
        val current = activityTracker.currentActivity
        val intent = current?.intent
        // No tracked activity, or the main screen: start MainActivity from the controller's
        // activity. This inner intent shadows the outer one.
        if (current == null || current is MainActivity) {
            val intent = Intent(controller.activity, MainActivity::class.java)
            controller.activity.startActivity(intent)
        } else if (current is RoomActivity) {
            // When the current activity is a RoomActivity, which includes this one, the room list
            // is opened with "windowize" instead.
            Router.instance.openRoomList(controller.activity, "windowize")
        } else if (intent != null) {
            // Any other activity is brought back by re-sending its own intent; with CLEAR_TOP and
            // SINGLE_TOP an existing instance is brought forward, activities above it are cleared,
            // and it receives the intent through onNewIntent rather than being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            controller.activity.startActivity(intent)
        }
    }

    /**
     * Sets up the edge-swipe overlay and, if a controller exists by now, subscribes its auction
     * observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        processSlideBack()
        // Runs only when controller is already set once super.onCreate returns; otherwise no
        // observers are registered here. observeForever is not tied to a lifecycle, so onDestroy
        // removes these same observers by hand.
        controller?.run {
            this.auctionRoomInfoViewModel?.auctioneerInfo?.observeForever(this.auctioneerObserver)
            this.auctionRoomInfoViewModel?.auctionedUserInfo?.observeForever(this.auctionedUserObserver)
        }
    }

    /**
     * Builds the screen: styles the window, sets the content and only then creates the controller,
     * which receives the binding whose views are now attached to the activity.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        // Lay out behind a transparent status bar
        window.run {
            // Drops translucent status mode, lets content lay out behind the status bar with
            // stable insets, and asks the window to draw the bar background itself, which
            // statusBarColor requires; a colour of 0 is fully transparent.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = 0
        }
        // First access of viewBinding, so inflation and every view lookup happen here and any
        // missing view throws at this point.
        setContentView(viewBinding.root)
        controller = RoomViewController(this, viewBinding)
    }

    /**
     * Tears down controller state after super; with no controller nothing is released, including
     * the floating window.
     */
    override fun onDestroy() {
        super.onDestroy()
        val controller = controller ?: return
        // Disposes the controller's room subscriptions first, so no stream callback reaches the
        // controller once the screen is going away.
        disposeIn(controller.roomDisposable)
        // Leaves the voice channel only if joinedOnce is false; once onNewIntent has switched
        // channels, the exit was already done during that switch.
        if (!controller.joinedOnce) {
            controller.exitVoiceChannel()
        }
        controller.redPacketTimer?.cancel()
        controller.allChannelMessageHelper.reset()
        controller.viewBinding.emojiFrame.removeAllViews()
        // Matches the observeForever calls from onCreate; without removal the LiveData would keep
        // calling the observers after the activity is destroyed.
        controller.auctionRoomInfoViewModel?.auctioneerInfo?.removeObserver(controller.auctioneerObserver)
        controller.auctionRoomInfoViewModel?.auctionedUserInfo?.removeObserver(controller.auctionedUserObserver)
        // Released last, after the controller state is cleared.
        RoomFloatWindowManager.getInstance().release()
    }

    /**
     * Handles a relaunch of this existing instance. It switches rooms only when the new intent
     * names a different channel, and always refreshes the gray list when a controller exists.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        controller?.run {
            // Any floating window shown by onStop is removed first, whether or not the room
            // changes.
            RoomFloatWindowManager.getInstance().release()
            if (intent != null && intent.hasExtra("key_room_channelId")) {
                val channelId = intent.getStringExtra("key_room_channelId")
                // Requires the extra to be present and non-blank; a missing, null or blank
                // key_room_channelId leaves the current room as it is.
                if (channelId?.isNotBlank() == true) {
                    val newChannelId = intent.getStringExtra("key_room_channelId")
                    // If the current room has channel "a" and the intent carries "a" again,
                    // nothing is reset; "b" triggers the switch below. A null room or roomInfo
                    // never equals a non-blank ID, so it also switches.
                    if (newChannelId != room?.roomInfo?.channelId) {
                        // Setting joinedOnce changes later behaviour: onStop no longer minimizes
                        // to a floating window and onDestroy no longer calls exitVoiceChannel.
                        joinedOnce = true
                        // Replaces the activity's intent so that later reads of activity.intent,
                        // including during refreshFromIntent, see the new extras instead of the
                        // original launch intent.
                        activity.intent = intent
                        exitVoiceChannel()
                        // Leaves the old channel now and reloads from the new intent 500 ms later
                        // on the main handler, so the refresh always runs after the exit call has
                        // been issued.
                        GlobalHandler.mainHandler.postDelayed({
                            refreshFromIntent()
                        }, 500)
                    }
                }
            }
            // Called on every new intent while a controller exists, even when the channel is
            // unchanged.
            requestTorviLinGrayList()
        }
    }

    /**
     * Returning to the screen removes the floating window and refreshes the unread badge.
     */
    override fun onResume() {
        super.onResume()
        controller?.run {
            //关闭悬浮窗
            RoomFloatWindowManager.getInstance().release()
            // Reads the current unread total from ConversationListData each time the screen
            // resumes, so the count is up to date on return.
            updateUnreadCount(ConversationListData.getInstance().unreadCount)
        }
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onStart() {
        super.onStart()
    }

    /**
     * When the screen leaves view with a loaded room, minimizes it to a floating window unless
     * joinedOnce is set; any missing controller, room or roomInfo skips this.
     */
    override fun onStop() {
        super.onStop()
        controller?.let { controller ->
            controller.room?.run {
                roomInfo?.let { roomInfo ->
                    if (!controller.joinedOnce) {
                        // Stores the room's roomId under the "av_room_minimize" entry with key
                        // "room_id" via CommonHelper before the window is shown.
                        CommonHelper.applyPrefsEntry("av_room_minimize", "room_id", roomInfo.roomId)
                        // The floating window shows the room icon and stays until onResume,
                        // onNewIntent or onDestroy releases it.
                        RoomFloatWindowManager.getInstance().addView(controller.activity, roomInfo.icon)
                    }
                }
            }
        }
    }
}
