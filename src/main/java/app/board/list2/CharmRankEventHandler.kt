/*
 * Receives both rank answers for one BoardRankFragment on the main thread and writes them into its
 * views. Each handler first drops events whose request tag is not the fragment's. The top-three
 * list is matched by position to the gold, silver and bronze slots. The current-rank event is also
 * dropped when its period differs from the fragment's.
 */
package app.board.list2

import android.text.TextUtils
import android.view.View
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.BoardTop3Event
import com.obvovik.lanling.event.room.RoomCurrentRankEvent
import com.bellenor.coudui.R
import app.image.AvatarBinder
import kotlinx.android.synthetic.main.fragment_glamour_top_rank.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the top three and the current rank on [BoardRankFragment] when their events arrive.
 */
@Suppress("unused")
internal class CharmRankEventHandler(private val owner: BoardRankFragment) : SimpleEventHandler() {

    /**
     * Runs on the main thread because it touches views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BoardTop3Event) {
        if (event.isNotFromThisRequestTag(owner.requestTag)) {
            return
        }
        val list = event.list
        // Entries past the third match no branch and are ignored. Slots beyond a short list keep
        // their old contents, so with two entries the bronze slot is left unchanged.
        for ((index, item) in list.withIndex()) {
            when (index) {
                0 -> {
                    val avatarView = owner.gold_avatar
                    val nameView = owner.gold_name
                    val countView = owner.gold_index
                    val sexAndAgeView = owner.gold_sex_and_age
                    val levelIconView = owner.gold_vip_icon
                    owner.bindRankItem(item, avatarView, nameView, countView, sexAndAgeView, levelIconView)
                }
                1 -> {
                    val avatarView = owner.silver_avatar
                    val nameView = owner.silver_name
                    val countView = owner.silver_index
                    val sexAndAgeView = owner.silver_sex_and_age
                    val levelIconView = owner.silver_vip_icon
                    owner.bindRankItem(item, avatarView, nameView, countView, sexAndAgeView, levelIconView)
                }
                2 -> {
                    val avatarView = owner.bronze_avatar
                    val nameView = owner.bronze_name
                    val countView = owner.bronze_index
                    val sexAndAgeView = owner.bronze_sex_and_age
                    val levelIconView = owner.bronze_vip_icon
                    owner.bindRankItem(item, avatarView, nameView, countView, sexAndAgeView, levelIconView)
                }
            }
        }
        // The empty label shows only when the list has no entries at all.
        owner.tvEmpty.visibility = if (!list.isEmpty()) View.GONE else View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RoomCurrentRankEvent) {
        if (event.isNotFromThisRequestTag(owner.requestTag)) {
            return
        }
        // A matching tag alone is not enough; e.g. an event for another period is skipped here.
        if (event.timeType != owner.getTimeType()) {
            return
        }
        AvatarBinder.bindAvatar(owner.current_avatar, event.loadParam)
        owner.current_name.text = event.user.name
        owner.current_rank.text = event.rank
        owner.current_sex_and_age.bindUser(event.user)
        // indexNum holds the viewer's count, shown with the same diamond as the podium counts.
        owner.indexNum.text = event.count
        owner.indexNum.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_room_top_rank_diamond_zuimei, 0, 0, 0)

        // Hidden when the URL is null or empty, yet bound either way, as on the podium.
        owner.current_vip_icon.visibility = if (TextUtils.isEmpty(event.iconUrl)) View.GONE else View.VISIBLE
        AvatarBinder.bindAvatar(owner.current_vip_icon, event.getImageLoadParamWithName())
    }
}
