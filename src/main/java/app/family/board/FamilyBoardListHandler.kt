/*
 * Fills a family board page from a board list event that arrives on the main thread. Events whose
 * tag does not match the fragment's requestTag are skipped, so each fragment only reacts to its
 * own request. The first three entries go to the gold, silver and bronze slots through the
 * fragment's bindItem, and the remaining entries go to the fragment's adapter. The current user's
 * own row is then filled from their entry in the list, or with placeholder text when they have no
 * entry.
 */
package app.family.board

import android.widget.TextView
import app.image.AvatarBinder
import app.ui.common.UserData
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.family.FamilyBoardListEvent
import com.obvovik.lanling.feature.family.fragment.board.FamilyBoardTimeSubFragment
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyBoardListHandler(
    private val fragment: FamilyBoardTimeSubFragment
) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyBoardListEvent) {
        // requestTag is a fresh object in each fragment, so this check matches the reply by
        // identity and does not depend on which page sent the request.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        val list = event.list
        // The first three entries fill the gold, silver and bronze places; the rest go to the list.
        list.take(3).forEachIndexed { index, item ->
            when (index) {
                // With fewer than three entries, the unused slots are not touched, so they keep
                // whatever they showed before.
                0 -> fragment.bindItem(
                    item,
                    fragment.requireView().findViewById(LanlingR.id.gold_avatar),
                    fragment.requireView().findViewById(LanlingR.id.goldAgeSex),
                    fragment.requireView().findViewById(LanlingR.id.gold_user_name),
                    fragment.requireView().findViewById(LanlingR.id.gold_desc)
                )
                1 -> fragment.bindItem(
                    item,
                    fragment.requireView().findViewById(LanlingR.id.silver_avatar),
                    fragment.requireView().findViewById(LanlingR.id.silverAgeSex),
                    fragment.requireView().findViewById(LanlingR.id.silver_user_name),
                    fragment.requireView().findViewById(LanlingR.id.silver_desc)
                )
                2 -> fragment.bindItem(
                    item,
                    fragment.requireView().findViewById(LanlingR.id.bronze_avatar),
                    fragment.requireView().findViewById(LanlingR.id.bronzeAgeSex),
                    fragment.requireView().findViewById(LanlingR.id.bronze_user_name),
                    fragment.requireView().findViewById(LanlingR.id.bronze_desc)
                )
            }
        }

        // drop(3) returns an empty list when there are three or fewer entries; with 5 entries,
        // only the 4th and 5th reach the adapter.
        fragment.adapter.setItems(list.drop(3))
        fragment.adapter.notifyDataSetChanged()

        // selfItem is null when the current user is not on the board, which leads to the "---"
        // rank and the not-on-board tip below.
        val selfItem = list.find { UserData.getInstance().isCurrentUser(it.user.uid) }
        val selfUser = UserData.getInstance().currentUser
        AvatarBinder.bindWithDefaults(fragment.requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.avatar), selfUser, 40)
        fragment.requireView().findViewById<TextView>(LanlingR.id.rank).text = selfItem?.rank ?: "---"
        fragment.requireView().findViewById<UserNameTextView>(LanlingR.id.name).setUser(selfUser)
        fragment.requireView().findViewById<TextView>(LanlingR.id.desc).text =
            selfItem?.desc ?: fragment.getString(R.string.family_board_self_not_aboard_tip)
        // Only a boardType of exactly "girl" picks the girl icon; any other value, including a
        // null selfItem, picks the boy icon.
        fragment.requireView().findViewById<TextView>(LanlingR.id.desc)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (selfItem?.boardType == "girl") {
                    R.drawable.family_girl_board_num_icon
                } else {
                    R.drawable.family_boy_board_num_icon
                }, 0, 0, 0
            )
        // This must run after the icon is set above, because it removes that icon again so the
        // not-on-board tip shows without a number badge.
        if (selfItem == null) {
            fragment.requireView().findViewById<TextView>(LanlingR.id.desc).setCompoundDrawablesRelative(null, null, null, null)
        }
    }
}
