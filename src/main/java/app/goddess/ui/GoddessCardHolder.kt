/*
 * Binds a GoddessItem into a card view and turns taps into navigation or a video-call event.
 * createView attaches one profile listener to the background image and one video listener to the
 * call button. showData fills the texts, status dot and verify flag, and stores the item as a tag
 * on both clickable views. The listeners are created once per holder, so when the row is recycled
 * they read the current item back from that tag rather than holding it.
 */
package app.goddess.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.core.ToastHelper
import app.goddess.model.GoddessItem
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.obvovik.base.app.App
import com.obvovik.lanling.R
import com.obvovik.lanling.event.goddess.GoddessVideoClickEvent
import com.obvovik.lanling.router.Router
import app.list.BaseItemViewHolder

class GoddessCardHolder : BaseItemViewHolder<GoddessItem>() {

    /**
     * The video listener is built with an interval of 750, while the profile listener uses the
     * ThrottledClickListener default.
     */
    private val videoClickListener = VideoClickListener(750)
    private val profileClickListener = ProfileClickListener()

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {

        val view = layoutInflater.inflate(R.layout.item_video_chat, parent, false)
        // Listeners are set once here, not in showData, so rebinding a recycled row never stacks
        // extra listeners.
        ViewUtils.setThrottleClickListener(view.findViewById<AppCompatImageView>(R.id.iv_bg), profileClickListener)
        ViewUtils.setThrottleClickListener(view.findViewById<AppCompatImageView>(R.id.iv_start_video_chat), videoClickListener)
        return view
    }

    override fun showData(position: Int, itemData: GoddessItem) {

        mCurrentView.run {
            Glide.with(context)
                    .load(itemData.user.avatar)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(ViewUtils.dp(8).toInt())))
                    .into(findViewById<AppCompatImageView>(R.id.iv_bg))
            findViewById<TextView>(R.id.tv_name).also {
                it.text = itemData.user.name
            }
            findViewById<TextView>(R.id.tv_video_price_desc).also {
                it.text = itemData.priceDesc
            }
            findViewById<TextView>(R.id.tv_personal_info).also {
                // For age 24, height "165" and distance "2km" this gives "24岁 | 165cm | 2km";
                // empty height or distance strings leave blanks around the separators.
                it.text = "${itemData.user.age}岁 | ${itemData.height}cm | ${itemData.distance}"
            }
            findViewById<View>(R.id.view_status).also { statusView ->
                when (itemData.status) {
                    "busy" -> {
                        statusView.visibility = View.VISIBLE
                        statusView.setBackgroundResource(R.drawable.shape_busy_red_circle)
                    }
                    "online" -> {
                        statusView.visibility = View.VISIBLE
                        statusView.setBackgroundResource(R.drawable.shape_online_green_circle)
                    }
                    "offline" -> {
                        statusView.visibility = View.VISIBLE
                        statusView.setBackgroundResource(R.drawable.shape_offline_gray_circle)
                    }
                    else -> {
                        statusView.visibility = View.GONE
                    }
                }
            }

            // The tag must be refreshed on every bind, or a recycled row's listeners would act on
            // the item it showed before.
            findViewById<AppCompatImageView>(R.id.iv_bg).also {
                ViewUtils.setTag(it, itemData)
            }
            findViewById<AppCompatImageView>(R.id.iv_start_video_chat).also {
                ViewUtils.setTag(it, itemData)
            }
            findViewById<View>(R.id.verify).also {
                // The verify view shows its verified look through the selected state, so its
                // drawable is expected to react to isSelected.
                it.isSelected = itemData.verified
            }
        }
    }

    private class VideoClickListener(interval: Long) : ThrottledClickListener(interval) {
        override fun onAcceptedClick(v: View) {
            // A view without a GoddessItem tag makes the click a no-op instead of throwing.
            val item = ViewUtils.getTag(v) as GoddessItem? ?: return
            GoddessVideoClickEvent(item.user).post()
        }

        /**
         * Clicks that the throttle rejects tell the user a call is already being placed.
         */
        override fun onIgnoredClick(v: View) {
            ToastHelper.getInstance().showToast("已经在拨打中了!", true)
        }
    }

    private class ProfileClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            val item = ViewUtils.getTag(v) as GoddessItem? ?: return
            val activity = App.getInstance().topActivity
            // With no top activity the profile is not opened and the click is dropped silently.
            activity?.let {
                Router.getInstance().openUserProfile(activity, item.user, true)
            }
        }
    }
}
