/*
 * Binds one board row. The row's zero-based position picks a crown or a numeric rank and the
 * background. Whether the entry is empty picks either the name and count or a placeholder. The
 * entry is stored on the avatar view, so the avatar's click listener can first fetch that user on
 * an IO executor and then open the profile.
 */
package app.activity.blessedboard

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ViewUtils
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.ui.click.ThrottledClickListener
import app.ui.common.UserCache
import com.obvovik.base.app.App
import com.obvovik.lanling.event.temp.ActivityBlessedBoardEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import app.threading.AppExecutors
import app.async.ChainedRunnable
import app.list.BaseItemViewHolder

/**
 * createView must run before showData, because showData uses the lateinit view fields that
 * createView assigns.
 */
class BlessedItemViewHolder : BaseItemViewHolder<Any>() {
    lateinit var convertView: ConstraintLayout
    lateinit var ranking: TextView
    lateinit var avatar: UserAvatarDraweeView
    lateinit var name: TextView
    lateinit var fuIcon: ImageView
    lateinit var giftNums: TextView
    /**
     * One listener per holder. It reads the entry from the clicked view at click time, so it
     * follows whatever row the holder currently shows.
     */
    val avatarClickListener: AvatarClickListener = AvatarClickListener()
    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        convertView = layoutInflater.inflate(R.layout.item_jingli, parent, false) as ConstraintLayout
        ranking = convertView.findViewById<TextView>(R.id.ranking)
        avatar = convertView.findViewById<UserAvatarDraweeView>(R.id.avatar)
        name = convertView.findViewById<TextView>(R.id.name)
        giftNums = convertView.findViewById<TextView>(R.id.gift_nums)
        fuIcon = convertView.findViewById<ImageView>(R.id.fu)
        avatar.setOnClickListener(avatarClickListener)
        return convertView
    }

    override fun showData(position: Int, itemData: Any) {
        // The cast throws if the adapter supplies any other item type.
        val blessed = itemData as ActivityBlessedBoardEvent.Blessed
        // 排名
        if (position < 3) {
            // The text is cleared so a top-three row shows only its crown. For example, position 0
            // gets crown1 and position 2 gets crown3.
            ranking.setText("")
            when (position) {
                0 -> ranking.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.crown1,
                    0,
                    0
                )

                1 -> ranking.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.crown2,
                    0,
                    0
                )

                2 -> ranking.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    R.drawable.crown3,
                    0,
                    0
                )
            }
            convertView.setBackgroundResource(R.drawable.position_item1)

        } else {
            // Compound drawables set for a top-three row are cleared here, so a recycled
            // holder does not keep its crown.
            ranking.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // Ranks are one-based, so position 4 shows "5".
            ranking.text = (position + 1).toString()
            convertView.setBackgroundResource(R.drawable.position_item2)
        }
        // 头像
        AvatarBinder.getInstance().bindAvatar(
            avatar, DraweeImageRequest.Builder()
                .setSource(blessed.avatar)
                .setBorderWidth(ViewUtils.dp(2).toInt())
                .setCircle(true)
                .setBorderColor(Color.parseColor("#FFF000"))
                .setWidth(42)
                .setHeight(42).build()
        )
        // Stores the entry on the avatar view, where AvatarClickListener reads it back via
        // ViewUtils.getData.
        ViewUtils.bind(avatar, blessed)
        // Empty entries are the padding rows added by BlessedBoardEventHandler. They hide the icon
        // and show placeholder text with no count.
        if (!blessed.isEmpty()) {
            fuIcon.visibility = View.VISIBLE
            name.text = blessed.name
            // For example, a countName of "12" is shown as "x 12".
            giftNums.text = StringBuilder()
                .append("x ")
                .append(blessed.countName)
                .toString()
        } else {
            fuIcon.visibility = View.GONE
            name.text = "虚位以待"
            giftNums.text = ""
        }
    }


    /**
     * Clicks reach onAcceptedClick only after ThrottledClickListener's own filtering.
     */
    class AvatarClickListener : ThrottledClickListener() {
        override fun onAcceptedClick(v: View) {
            // The click is dropped when there is no top activity or the view has no entry bound.
            val activity = App.getInstance().topActivity ?: return
            val user =
                ViewUtils.getData(v) as ActivityBlessedBoardEvent.Blessed? ?: return
            val userId: String = user.id
            // Rows with an empty id, such as padding rows, do not open a profile.
            if (userId.length == 0) {
                return
            }
            // Prefetch and open are passed in that order, so the profile reads the user from
            // UserCache after fetchUser has run for that id.
            AppExecutors.executeIo(ChainedRunnable(
                PrefetchUserRunnable(user),
                ProfileOpenRunnable(activity, user)
            ))
        }

        private class PrefetchUserRunnable(private val mUser: ActivityBlessedBoardEvent.Blessed) :
            Runnable {
            override fun run() {
                // Loads the user into UserCache by id, where ProfileOpenRunnable then looks it up.
                UserCache.INSTANCE.fetchUser(mUser.id)
            }
        }

        private class ProfileOpenRunnable(
            private val mActivity: androidx.fragment.app.FragmentActivity,
            val mUser: ActivityBlessedBoardEvent.Blessed
        ) :
            Runnable {
            override fun run() {
                // Passes the cached user for this id to the router, which opens the profile from
                // the captured activity.
                Router.getInstance().openUserProfile(
                    mActivity,
                    UserCache.INSTANCE.getUser(mUser.id)
                )
            }
        }
    }
}
