/*
 * Shows a moment's photos full screen in a pager, opens at the chosen photo, and fills a user
 * header with a sollatix button. On create it attaches the listeners, loads the pager from intent
 * extras, queues the moment detail request tagged with requestTag, then binds the event handler.
 * The companion functions take the activity as an argument: bindMoment fills the header and
 * records userId, and onCoinSollatix reads userId to decide whether to mark the button. The
 * immersive flags are applied again each time the window regains focus.
 */
package com.obvovik.lanling.widget.photo

import android.os.Build
import android.os.Bundle
import android.view.View
import app.util.ViewUtils
import app.ui.common.UserSession
import app.image.AvatarBinder
import app.moment.card.UserCardItem
import app.font.ApiUrls
import app.base.sheet.ToolbarActivity
import app.permission.dialog.SollatixClickListener
import app.permission.dialog.MomentPhotoEventHandler
import app.permission.dialog.PhotoPageChangeListener
import app.permission.dialog.MomentPhotoPagerAdapter
import app.permission.dialog.MomentPhotoSvgaHider
import app.permission.dialog.PhotoWindowInsetsListener
import androidx.viewpager.widget.ViewPager
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.coin.CoinSollatixEvent
import com.obvovik.lanling.event.moment.detail.MomentDetailEvent
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.activity_moment_photo.*

class MomentPhotoActivity : ToolbarActivity() {
    // The layout flags let content draw behind the system bars, and the hide flags remove them;
    // onWindowFocusChanged applies the combined value.
    private val ACTION_STATUS_BAR = (View.SYSTEM_UI_FLAG_IMMERSIVE
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN)

    var viewPager: ViewPager? = null
    var selectedImageUrl: String? = null
    var adapter: MomentPhotoPagerAdapter? = null
    var disposable: io.reactivex.disposables.Disposable? = null
    val requestTag = Any()
    var userId: String = ""

    // Portrait orientation is requested on every SDK level except API 26.
    override val isSetRequestedOrientationPortrait: Boolean get() {
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(R.layout.activity_moment_photo)

        viewPager = findViewById(R.id.view_pager)
        viewPager?.addOnPageChangeListener(PhotoPageChangeListener(this))
        user_layout.setOnApplyWindowInsetsListener(PhotoWindowInsetsListener(this))
        close?.let {
            ViewUtils.setOnSafeClickListener(it) { finish() }
        }
        sollatix_svga?.callback = MomentPhotoSvgaHider(this)
        sollatix_button.setOnClickListener(SollatixClickListener(this))

        // If the URL list extra is missing, no adapter is created and the pager stays empty, but
        // the detail request below is still sent.
        selectedImageUrl = intent.getStringExtra("key_photo_selected_image_url")
        val imageUrlList = intent.getStringArrayListExtra("key_photo_image_url_list")
        if (imageUrlList != null) {
            adapter = MomentPhotoPagerAdapter(this)
            // The adapter is attached before imageUrls is assigned, so notifyDataSetChanged is
            // needed to show the URLs.
            viewPager?.adapter = adapter
            adapter?.imageUrls = imageUrlList
            adapter?.notifyDataSetChanged()
            try {
                // For example, with list [a, b, c] and selected "b" the index is 1, and the pager
                // opens on the second photo without animation; an unknown or null URL gives -1,
                // which falls back to 0.
                var index = imageUrlList.indexOf(selectedImageUrl)
                if (index == -1) {
                    index = 0
                }
                viewPager?.setCurrentItem(index, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val feedId = intent.getStringExtra("key_feed_id")
        val request = JsonEventRequest(requestTag, MomentDetailEvent::class.java)
        // feedId is added as read from the intent, so it may be null if the extra is absent.
        request.requestData.addQueryData("fid", feedId)
        // Failures are posted as events too, so the bound handler is also told when the detail
        // load fails.
        request.setPostEventWhenFail(true)
        request.requestData.setRequestUrl(ApiUrls.MOMENT_DETAIL)
        request.enqueue()
        // The event subscriber is bound after the request is queued and receives the detail and
        // sollatix events for this activity.
        AppEventBus.bindContainerAndHandler(this, MomentPhotoEventHandler(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // disposeAll receives the disposable even when it was never set.
        ViewUtils.disposeAll(disposable)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The flags are restored only on gaining focus, for example after a dialog closes.
        if (hasFocus) {
            window.decorView.systemUiVisibility = ACTION_STATUS_BAR
        }
    }

    companion object {
        @JvmStatic
        fun bindMoment(activity: MomentPhotoActivity, moment: UserCardItem) {
            val user = moment.user
            // userId is kept so that later sollatix events can be matched against the shown user.
            activity.userId = user.uid
            AvatarBinder.bindAvatar(
                activity.avatar,
                moment.avatarInfo
            )
            activity.name.setUser(user)
            activity.tag.setText(moment.userTag)
            activity.soliloquy.setText(moment.soliloquy)
            // The same flag drives both the badge's visibility and its selected state.
            activity.verify.visibility = (if (moment.verified) View.VISIBLE else View.GONE)
            activity.verify.isSelected = moment.verified
            AvatarBinder.bindAvatar(
                activity.vip_icon, moment.avatarParam
            )

            // sollatix
            activity.sollatix_button.visibility =
                if (!UserSession.instance.isCurrentUser(
                        user.uid
                    )
                ) View.VISIBLE else View.GONE
            // The svga and the button are bound for every user, including the current one, whose
            // button was just hidden.
            ViewUtils.bindSollatixSvga(activity.sollatix_svga, user)
            ViewUtils.bindSollatixButton(activity.sollatix_button, user)
        }

        @JvmStatic
        fun onCoinSollatix(activity: MomentPhotoActivity, e: CoinSollatixEvent) {
            // Events for other users change nothing. An event with a non-empty uid that arrives
            // before bindMoment has set userId also changes nothing.
            if (e.uid == activity.userId) {
                val button = activity.sollatix_button
                // The button is marked selected and relabelled, and it stays that way for the rest
                // of this screen's life.
                button.isSelected = true
                button.text = "私信"
            }
        }
    }
}
