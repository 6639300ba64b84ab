package app.board

import app.util.ViewUtils
import app.image.AvatarBinder
import com.bumptech.glide.Glide as ImageLoader
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.WeekStarBoardGiftEvent
import com.obvovik.lanling.event.board.WeekStarUserBoardEvent
import com.obvovik.lanling.feature.board.WeekStarBoardActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeekStarBoardActivityHandler(val activity: WeekStarBoardActivity) : SimpleEventHandler() {
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeekStarUserBoardEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        activity.rules = event.rules
        val binding = activity.viewBinding
        val rank = binding.myBoardInfo.rank
        val avatar = binding.myBoardInfo.avatar
        val name = binding.myBoardInfo.name
        val indexNum = binding.myBoardInfo.indexNum
        val weekStarBoardItem = event.model
        rank.text = weekStarBoardItem.rank
        AvatarBinder.instance.bindAvatar(avatar, weekStarBoardItem.loadParam)
        ViewUtils.bindBoardItem(avatar, weekStarBoardItem)
        name.text = weekStarBoardItem.user.name
        indexNum.text = weekStarBoardItem.indexNum
        rank.text = if (weekStarBoardItem.rank.isNullOrEmpty()) "--" else weekStarBoardItem.rank
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeekStarBoardGiftEvent) {
        if (event.isNotFromThisRequestTag(activity.requestTag)) {
            return
        }
        ImageLoader.with(activity).load(event.icon).into(activity.viewBinding.giftIcon)
        activity.viewBinding.tvGiftName.text = event.name
    }
}
