/*
 * Fills the gold, silver and bronze podium slots of a rich board fragment from BoardTop3Event.
 * Each event is first checked against the fragment's lock, so only the reply to this fragment's
 * own request is drawn. List positions 0, 1 and 2 then go to bindTopItem, each with its slot's
 * avatar, name, rank and voice-room animation views.
 */
package app.board.rich

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.feature.board.fragment.rich.BaseRichBoardFragment
import com.obvovik.lanling.feature.board.model.BoardItem
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopThreeEventHandler constructor(fragment: BaseRichBoardFragment) :
        SimpleEventHandler() {
    /**
     * The fragment whose lock filters events and whose views are filled.
     */
    val fragment: BaseRichBoardFragment = fragment

    /**
     * Runs on the main thread because it touches views, and the fragment must still have a view,
     * since requireView throws when it has none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BoardTop3Event) {
        if (event.isNotFromThisRequestTag(fragment.lock)) {
            return
        }

        this.fragment.let { fragment ->
            for ((index, item) in event.list.withIndex()) {
                when (index) {
                    0 -> {
                        fragment.bindTopItem(item,
                                fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.gold_avatar),
                                fragment.requireView().findViewById<TextView>(R.id.gold_name),
                                fragment.requireView().findViewById<TextView>(R.id.gold_index),
                                fragment.requireView().findViewById<LottieAnimationView>(R.id.gold_voice_room_anim))
                    }

                    1 -> {
                        fragment.bindTopItem(item,
                                fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.silver_avatar),
                                fragment.requireView().findViewById<TextView>(R.id.silver_name),
                                fragment.requireView().findViewById<TextView>(R.id.silver_index),
                                fragment.requireView().findViewById<LottieAnimationView>(R.id.silver_voice_room_anim))
                    }

                    2 -> {
                        fragment.bindTopItem(item,
                                fragment.requireView().findViewById<UserAvatarDraweeView>(R.id.bronze_avatar),
                                fragment.requireView().findViewById<TextView>(R.id.bronze_name),
                                fragment.requireView().findViewById<TextView>(R.id.bronze_index),
                                fragment.requireView().findViewById<LottieAnimationView>(R.id.bronze_voice_room_anim))
                    }
                }
            }

        }
    }
}
