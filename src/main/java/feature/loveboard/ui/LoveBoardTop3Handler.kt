/*
 * Fills the gold, silver and bronze podium slots of a love board fragment when that fragment's
 * top-three event arrives. Events carrying another fragment's request tag are dropped. For each
 * remaining item, its position in the event list picks the slot, and the item and that slot's six
 * views go to the fragment's bindRankItem.
 */
package feature.loveboard.ui

import android.widget.TextView
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.LoveBoardTop3Event
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import kotlinx.android.synthetic.main.fragment_love_board.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keeps the fragment so each event can read its requestTag and its layout's views.
 */
class LoveBoardTop3Handler(val fragment: LoveBoardFragmentBase) : SimpleEventHandler() {
    /**
     * Runs on the main thread because bindRankItem changes views, labels and animations.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoveBoardTop3Event) {
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        var i = 0
        for (item in event.list) {
            // Index 0 is gold, 1 silver and 2 bronze. Items from index 3 onward match no branch
            // and are skipped. A list shorter than three leaves the remaining slots as they were.
            when (i) {
                0 -> {
                    val maleAvatarDraweeView: UserAvatarDraweeView = fragment.gold_male_avatar
                    val femaleAvatarDraweeView: UserAvatarDraweeView = fragment.gold_female_avatar
                    val maleAndFemale: TextView = fragment.gold_lover_names
                    val indexText: TextView = fragment.gold_index
                    val lottieMale: LottieAnimationView = fragment.gold_male_voice_room_anim
                    val lottieFemale: LottieAnimationView = fragment.gold_female_voice_room_anim
                    fragment.bindRankItem(item, maleAvatarDraweeView, femaleAvatarDraweeView, maleAndFemale, indexText, lottieMale, lottieFemale)
                }
                1 -> {
                    val maleAvatarDraweeView: UserAvatarDraweeView = fragment.silver_male_avatar
                    val femaleAvatarDraweeView: UserAvatarDraweeView = fragment.silver_female_avatar
                    val maleAndFemale: TextView = fragment.silver_lover_names
                    val indexText: TextView = fragment.silver_index
                    val lottieMale: LottieAnimationView = fragment.silver_male_voice_room_anim
                    val lottieFemale: LottieAnimationView = fragment.silver_female_voice_room_anim
                    fragment.bindRankItem(item, maleAvatarDraweeView, femaleAvatarDraweeView, maleAndFemale, indexText, lottieMale, lottieFemale)
                }
                2 -> {
                    val maleAvatarDraweeView: UserAvatarDraweeView = fragment.bronze_male_avatar
                    val femaleAvatarDraweeView: UserAvatarDraweeView = fragment.bronze_female_avatar
                    val maleAndFemale: TextView = fragment.bronze_lover_names
                    val indexText: TextView = fragment.bronze_index
                    val lottieMale: LottieAnimationView = fragment.bronze_male_voice_room_anim
                    val lottieFemale: LottieAnimationView = fragment.bronze_female_voice_room_anim
                    fragment.bindRankItem(item, maleAvatarDraweeView, femaleAvatarDraweeView, maleAndFemale, indexText, lottieMale, lottieFemale)
                }
            }
            // Counts every item, matched or not, so i always equals the item's position in the
            // list.
            i++
        }
    }
}
