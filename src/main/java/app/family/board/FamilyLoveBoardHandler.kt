/*
 * Renders a couples (love) leaderboard result into FamilyBoardTimeLoveFragment when its
 * FamilyLoveBoardListEvent arrives on the main thread. Events from other requests are dropped by
 * comparing request tags, so several love pages can listen at once and each takes only its own
 * list. A non-empty list puts its first three entries on the gold, silver and bronze podium views
 * and hands the rest to the fragment's list adapter. An empty list shows the empty placeholder and
 * hides the podium.
 */
package app.family.board

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.FamilyLoveBoardListEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.util.ViewUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FamilyLoveBoardHandler(val fragment: FamilyBoardTimeLoveFragment) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyLoveBoardListEvent) {
        // EventBus hands every FamilyLoveBoardListEvent to each registered handler, so this tag
        // check is what keeps one fragment from drawing a list fetched for another.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }

        val boardItemList = event.list
        // Visibility is set again on every event, so a page that was empty shows its podium once a
        // non-empty list arrives.
        if (boardItemList.isNotEmpty()) {
            fragment.requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            ViewUtils.show(fragment.requireView().findViewById<RelativeLayout>(R.id.silver_layout))
            ViewUtils.show(fragment.requireView().findViewById<RelativeLayout>(R.id.gold_layout))
            ViewUtils.show(fragment.requireView().findViewById<RelativeLayout>(R.id.bronze_layout))
            // The index picks the slot: 0 is gold, 1 is silver and 2 is bronze. Each bindBoardItem
            // call gets that rank's two avatars, two names and description view.
            boardItemList.take(3).forEachIndexed { index, familyLoveBoardItem ->
                when (index) {
                    0 -> {
                        fragment.bindBoardItem(familyLoveBoardItem,
                            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.goldLeftAvatar),
                            fragment.requireView().findViewById<UserNameTextView>(R.id.goldLeftName),
                            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.goldRightAvatar),
                            fragment.requireView().findViewById<UserNameTextView>(R.id.goldRightName),
                            fragment.requireView().findViewById<TextView>(R.id.gold_desc)
                        )
                    }
                    1 -> {
                        fragment.bindBoardItem(familyLoveBoardItem,
                            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.silverLeftAvatar),
                            fragment.requireView().findViewById<UserNameTextView>(R.id.silverLeftName),
                            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.silverRightAvatar),
                            fragment.requireView().findViewById<UserNameTextView>(R.id.silverRightName),
                            fragment.requireView().findViewById<TextView>(R.id.silver_desc)
                        )
                    }
                    2 -> {
                        fragment.bindBoardItem(familyLoveBoardItem,
                            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.bronzeLeftAvatar),
                            fragment.requireView().findViewById<UserNameTextView>(R.id.bronzeLeftName),
                            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.bronzeRightAvatar),
                            fragment.requireView().findViewById<UserNameTextView>(R.id.bronzeRightName),
                            fragment.requireView().findViewById<TextView>(R.id.bronze_desc)
                        )
                    }
                }
            }
            // Example: a list of 7 fills the three podium slots and the adapter gets entries 4–7;
            // a list of 3 or fewer gives the adapter an empty list.
            fragment.adapter.setItems(boardItemList.drop(3))
            fragment.adapter.notifyDataSetChanged()
        } else {
            fragment.requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility =
                View.VISIBLE
            ViewUtils.hide(fragment.requireView().findViewById<RelativeLayout>(R.id.silver_layout))
            ViewUtils.hide(fragment.requireView().findViewById<RelativeLayout>(R.id.gold_layout))
            ViewUtils.hide(fragment.requireView().findViewById<RelativeLayout>(R.id.bronze_layout))


        }
    }
}
