/*
 * Receives answers to a rank fragment's requests on the main thread and writes them into that
 * fragment's views. Both handlers first drop events whose request tag is not the fragment's own.
 * Top-three answers fill the gold, silver and bronze slots through the fragment's bindBoardItem,
 * and own-rank answers fill the current-user row.
 */
package app.board.list2

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.event.room.RoomCurrentRankEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.image.AvatarBinder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RichRankEventHandler(val fragment: BaseRankFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BoardTop3Event) {
        // Events carry the tag of the request that produced them; answers to other fragments'
        // requests are ignored here.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) return
        val dataList = event.list
        // Only indices 0 to 2 map to a slot: with a list of five, items 3 and 4 are skipped, and
        // with a list of two, the bronze slot keeps what it showed before.
        dataList.forEachIndexed { index, item ->
            when (index) {
                0 -> fragment.bindBoardItem(item,
                        fragment.requireView().findViewById(id.gold_avatar),
                        fragment.requireView().findViewById(id.gold_name),
                        fragment.requireView().findViewById(id.gold_index),
                        fragment.requireView().findViewById(id.gold_sex_and_age),
                        fragment.requireView().findViewById(id.gold_vip_icon)
                )
                1 -> fragment.bindBoardItem(item,
                        fragment.requireView().findViewById(id.silver_avatar),
                        fragment.requireView().findViewById(id.silver_name),
                        fragment.requireView().findViewById(id.silver_index),
                        fragment.requireView().findViewById(id.silver_sex_and_age),
                        fragment.requireView().findViewById(id.silver_vip_icon)
                )
                2 -> fragment.bindBoardItem(item,
                        fragment.requireView().findViewById(id.bronze_avatar),
                        fragment.requireView().findViewById(id.bronze_name),
                        fragment.requireView().findViewById(id.bronze_index),
                        fragment.requireView().findViewById(id.bronze_sex_and_age),
                        fragment.requireView().findViewById(id.bronze_vip_icon)
                )
            }
        }
        // The empty label depends only on the list size, so a one-item list hides it even though
        // two slots stay unfilled.
        fragment.requireView().findViewById<TextView>(id.tvEmpty).visibility =
                if (dataList.isEmpty()) View.VISIBLE else View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomCurrentRankEvent) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) return
        // A second filter: in a daily fragment, an answer whose timeType is "week" is dropped even
        // when the tag matches.
        if (event.timeType != fragment.getTimeType()) return
        AvatarBinder.bindAvatar(fragment.requireView().findViewById<UserAvatarDraweeView>(id.current_avatar), event.loadParam)
        fragment.requireView().findViewById<EmojiTextView>(id.current_name).text = event.user.name
        fragment.requireView().findViewById<TextView>(id.current_rank).text = event.rank
        fragment.requireView().findViewById<UserSexAgeTextView>(id.current_sex_and_age).bindUser(event.user)
        // indexNum shows the user's count, with the same diamond icon as the podium slots.
        fragment.requireView().findViewById<TextView>(id.indexNum).text = event.count
        fragment.requireView().findViewById<TextView>(id.indexNum)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_room_top_rank_diamond, 0, 0, 0)
        // The VIP icon hides when iconUrl is empty but is still bound.
        AvatarBinder.bindAvatar(fragment.requireView().findViewById<SimpleDraweeView>(id.current_vip_icon).apply {
            visibility = if (TextUtils.isEmpty(event.iconUrl)) View.GONE else View.VISIBLE
        }, event.getImageLoadParamWithName())
    }
}
