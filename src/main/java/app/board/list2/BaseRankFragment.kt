/*
 * Shows a room's rank board: a podium of three avatars, a scrolling list from a data source the
 * subclass supplies, and the current user's own standing. View setup binds an event handler,
 * starts the list controller and sends the own-rank request. All of these share one request tag,
 * so only answers to this fragment's requests are bound. Subclasses choose the data source and the
 * time type, and the room id survives recreation through the saved state.
 */
package app.board.list2

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.base.sheet.BaseFragment
import app.image.AvatarBinder
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import app.list.ListData

abstract class BaseRankFragment : BaseFragment() {

    /**
     * Compared by identity: each fragment instance gets its own tag, so two open boards never bind
     * each other's event answers.
     */
    val requestTag = Object()
    var boardAdapter: BoardListController? = null
    /**
     * Empty until a parent sets it or saved state restores it; it is read when the data source and
     * the rank request are built.
     */
    var roomId = ""

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Restored first because createDataSource and the rank request below both read roomId;
        // with a null bundle the value set by the parent stays.
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString("ROOM_ID") ?: ""
        }
        // The handler is bound before the requests: their answers (the top three) are posted once.
        AppEventBus.bindContainerAndHandler(this, RichRankEventHandler(this))
        // Without a context the list controller is not created and boardAdapter stays null.
        context?.let {
            boardAdapter = BoardListController.create(
                    it,
                    createDataSource(),
                    null,
                    view.findViewById<RecyclerView>(R.id.board_recyclerview),
                    null
            )
            boardAdapter?.start()
        }
        val timeType = getTimeType()
        // Current user's own position on this room's rich board
        RoomData.getCurrentRankInfo(requestTag, "rich", timeType, roomId)

        CollectionUtils.toList(arrayOf<SimpleDraweeView>(
                requireView().findViewById(R.id.gold_avatar),
                requireView().findViewById(R.id.silver_avatar),
                requireView().findViewById(R.id.bronze_avatar)
        )).forEach {
            it.setOnClickListener(RankUserClickListener)
        }
    }

    abstract fun createDataSource(): ListData<BoardItem, Any>

    abstract fun getTimeType(): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_glamour_top_rank, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("ROOM_ID", roomId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Fills one podium slot; the VIP icon is hidden when iconUrl is empty, yet its image is still
     * bound.
     */
    fun bindBoardItem(item: BoardItem, avatar: SimpleDraweeView, nameView: TextView, indexView: TextView, sexAgeView: UserSexAgeTextView, vipIcon: SimpleDraweeView) {
        indexView.visibility = View.VISIBLE
        AvatarBinder.bindAvatar(avatar, item.loadParam)
        nameView.text = item.user.name
        indexView.text = item.indexNum
        indexView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_room_top_rank_diamond, 0, 0, 0)
        ViewUtils.attachBoardItem(avatar, item)
        sexAgeView.bindUser(item.user)
        AvatarBinder.bindAvatar(vipIcon.apply {
            visibility = if (TextUtils.isEmpty(item.iconUrl)) View.GONE else View.VISIBLE
        }, item.imageLoadParamWithName)
    }
}
