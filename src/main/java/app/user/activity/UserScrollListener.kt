/*
 * Fades the profile toolbar and status bar from transparent to white as the page scrolls. It also
 * switches the toolbar's text and icons between two looks when the scroll crosses gridItemSize.
 * The isGiftShowing flag records which look is applied, so icons, colors and status bar style
 * change only at a crossing and not on every scroll event.
 */
package app.user.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.emoji.widget.EmojiTextView
import app.ui.statusbar.StatusBarHelper
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.UserActivity

class UserScrollListener(private val activity: UserActivity) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val nowScroll = scrollY.toFloat()
        when {
            // Below gridItemSize the alpha grows linearly over white: with gridItemSize 400 and
            // scrollY 100, alpha is 0.25 times 255, which truncates to 63.
            nowScroll.compareTo(activity.gridItemSize) == -1 -> {
                val color = Color.argb(nowScroll.div(activity.gridItemSize).times(255).toInt(), 255, 255, 255)
                activity.findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(color)
                activity.findViewById<View>(R.id.status_bar).setBackgroundColor(color)
            }
            // Full white is set at or past the height.
            nowScroll.compareTo(activity.gridItemSize) >= 0 -> {
                // From the height onward the solid white color resource is used instead of a
                // computed alpha.
                val color = ViewUtils.getColor(R.color.cpColorWhite)
                activity.findViewById<ConstraintLayout>(R.id.toolbar).setBackgroundColor(color)
                activity.findViewById<View>(R.id.status_bar).setBackgroundColor(color)
            }
        }
        // Each branch runs only when the flag disagrees with the current side of gridItemSize.
        // Going below switches to colorPrimary text, dark icons and dark status bar icons. Going
        // at or above switches to colorOnPrimary text, light icons and light status bar icons.
        if (nowScroll < activity.gridItemSize && activity.isGiftShowing) {
            activity.findViewById<EmojiTextView>(R.id.toolbar_title).setTextColor(ViewUtils.getColor(R.color.colorPrimary))
            activity.findViewById<ImageButton>(R.id.toolbar_more).setImageResource(R.drawable.icon_toolbar_action_more_dark)
            activity.findViewById<TextView>(R.id.toolbar_edit).setTextColor(ViewUtils.getColor(R.color.colorPrimary))
            activity.findViewById<ImageButton>(R.id.toolbar_back).setImageResource(R.drawable.icon_toolbar_action_back_dark)
            activity.isGiftShowing = false
            StatusBarHelper.setDarkIcons(activity)
        } else if (nowScroll >= activity.gridItemSize && !activity.isGiftShowing) {
            activity.findViewById<EmojiTextView>(R.id.toolbar_title).setTextColor(ViewUtils.getColor(R.color.colorOnPrimary))
            activity.findViewById<ImageButton>(R.id.toolbar_more).setImageResource(R.drawable.icon_toolbar_action_more)
            activity.findViewById<TextView>(R.id.toolbar_edit).setTextColor(ViewUtils.getColor(R.color.colorOnPrimary))
            activity.findViewById<ImageButton>(R.id.toolbar_back).setImageResource(R.drawable.icon_toolbar_action_back_light)
            activity.isGiftShowing = true
            StatusBarHelper.setLightIcons(activity)
        }
    }

}
