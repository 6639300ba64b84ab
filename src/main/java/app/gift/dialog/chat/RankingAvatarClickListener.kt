package app.gift.dialog.chat

import android.app.Activity
import android.view.View
import app.gift.model.RankUser
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.obvovik.lanling.router.Router

/** A tap on a ranked user's avatar opens that user's profile. */
object RankingAvatarClickListener : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItemOrNull(position) as? RankUser ?: return
        val activity = view.context as? Activity ?: return
        Router.instance.openUserProfile(activity, item.user, from = "luck_chest_board")
    }
}
