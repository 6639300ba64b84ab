/*
 * Runs a charm ranking screen with a three-place podium, a scrolling list and the viewer's own
 * rank row, for a time period each subclass chooses. When the view is created it restores the room
 * id, binds a CharmRankEventHandler to the event bus, and builds and refreshes the list
 * controller. It then asks RoomData for the current rank, tagged with requestTag. The handler
 * ignores answers with any other tag and fills each podium slot through bindRankItem. That call
 * also tags the avatar with its item so the shared click listener can open the profile.
 */
package app.board.list2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.bellenor.coudui.R
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.widget.UserSexAgeTextView
import app.base.sheet.BaseFragment
import app.image.AvatarBinder
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import app.list.ListData
import kotlinx.android.synthetic.main.fragment_glamour_top_rank.*

abstract class BoardRankFragment : BaseFragment() {
    // A new source is built on each view creation and handed to the list controller, which owns it
    // from then on.
    abstract fun createDataSource(): ListData<BoardItem, Any>
    // Sent with the rank request, and checked again by the handler to drop rank events for any
    // other period.
    abstract fun getTimeType(): String
    // Identity-only token, one per fragment instance, that the event handler uses to tell this
    // fragment's answers from others.
    val requestTag = Any()
    // Empty unless set or restored, and saved under "ROOM_ID" across recreation.
    var roomId = ""
    private var adapter: BoardListController? = null

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString("ROOM_ID") ?: ""
        }
        // EventHandler, bound before the requests: their answers (the top three) are posted once
        AppEventBus.bindContainerAndHandler(this, CharmRankEventHandler(this))
        context?.let {
            // With no attached context the list is never built, but the podium still shows.
            adapter = BoardListController.create(it, createDataSource(), null,
                    board_recyclerview, null)
            adapter?.refresh()
        }
        // Asks for the "charm" category only.
        RoomData.getCurrentRankInfo(requestTag, "charm", getTimeType(), roomId)
        // Until bindRankItem tags an avatar, a click on it is only tracked.
        CollectionUtils.from(gold_avatar, silver_avatar, bronze_avatar).forEach {
            it.setOnClickListener(BoardUserClickListener)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_glamour_top_rank, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("ROOM_ID", roomId)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Fills one podium slot, and tags the avatar with the item so a click can find the user.
    internal fun bindRankItem(data: BoardItem, avatarView: SimpleDraweeView, nameView: TextView,
                              countView: TextView, sexAndAgeView: UserSexAgeTextView,
                              levelIconView: SimpleDraweeView) {
        AvatarBinder.bindAvatar(avatarView, data.loadParam)
        nameView.text = data.user.name
        countView.visibility = View.VISIBLE
        countView.text = data.indexNum
        ViewUtils.tag(avatarView, data)
        sexAndAgeView.bindUser(data.user)
        // TextUtils.isEmpty treats null as empty, so a missing URL hides the icon, but it is still
        // bound.
        levelIconView.visibility = if (TextUtils.isEmpty(data.iconUrl)) View.GONE else View.VISIBLE
        AvatarBinder.bindAvatar(levelIconView, data.imageLoadParamWithName)
        // Puts the diamond drawable at the start edge, before the count.
        countView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_room_top_rank_diamond_zuimei, 0, 0, 0)
    }
}
