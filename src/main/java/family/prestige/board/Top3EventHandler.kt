/*
 * Fills the three podium slots of a prestige board when a top-three event arrives on the main
 * thread. Events tagged for another board's request are dropped, so several boards can run side by
 * side. List entries 0, 1 and 2 go to the gold, silver and bronze slots through the fragment's
 * bindRankItem.
 */
package family.prestige.board

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.prestige.FamilyPrestigeBoardTop3Event
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Top3EventHandler(private val fragment: PrestigeBoardFragment) :
    SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FamilyPrestigeBoardTop3Event) {
        // Each board passes its own requestTag with its request data, so only a matching tag means
        // the event answers this board.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        val rankInfos = event.list
        // Views are looked up on every event; requireView throws if the fragment's view no longer
        // exists.
        val avatar1 =
            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.gold_avatar)
        val userNameTextView1 =
            fragment.requireView().findViewById<UserNameTextView>(R.id.gold_name)
        val indexTextView1: TextView =
            fragment.requireView().findViewById<TextView>(R.id.gold_index)
        // getOrNull avoids an out-of-range error: with two entries, the bronze slot gets null and
        // keeps its old contents.
        fragment.bindRankItem(avatar1, userNameTextView1, indexTextView1, rankInfos.getOrNull(0))
        val avatar2 =
            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.silver_avatar)
        val userNameTextView2 =
            fragment.requireView().findViewById<UserNameTextView>(R.id.silver_name)
        val indexTextView2: TextView =
            fragment.requireView().findViewById<TextView>(R.id.silver_index)
        fragment.bindRankItem(avatar2, userNameTextView2, indexTextView2, rankInfos.getOrNull(1))
        val avatar3 =
            fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.bronze_avatar)
        val userNameTextView3 =
            fragment.requireView().findViewById<UserNameTextView>(R.id.bronze_name)
        val indexTextView3: TextView =
            fragment.requireView().findViewById(R.id.bronze_index)
        fragment.bindRankItem(avatar3, userNameTextView3, indexTextView3, rankInfos.getOrNull(2))
    }
}
