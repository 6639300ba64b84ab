/*
 * Abstract fragment for a ranking board, where subclasses supply the list data through
 * getBoardSource. Once the view exists, it attaches one shared click listener to the three podium
 * avatars and registers a TopThreeEventHandler on AppEventBus. It then builds and starts a
 * BoardListController that drives the recycler view and empty hint. bindTopItem fills one podium
 * slot with avatar, name, position and an animated room-entry label, and picks the exposure label
 * from the item's room flags.
 */
package com.obvovik.lanling.feature.board.fragment.rich

import app.util.ViewUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.sheet.BaseFragment
import app.board.list.BoardListController
import app.board.rich.BoardItemClickListener
import app.board.rich.TopThreeEventHandler
import app.image.AvatarBinder
import app.permission.dialog.CollectionUtils
import app.util.bindClick
import app.util.bindItem
import app.util.trackExposure
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.fragment_rich_board.*
import app.list.ListData

abstract class BaseRichBoardFragment : BaseFragment() {

    val lock = Object()
    /**
     * Called once per view setup, and only when a context is available; the result goes straight
     * to the list controller.
     */
    protected abstract fun getBoardSource(): ListData<BoardItem, Any>
    /**
     * Stays uninitialized if the context was null during view setup, so any later read would
     * throw.
     */
    private lateinit var richBoardHelper: BoardListController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_rich_board, container, false)
    }

    /**
     * The synthetic view properties used here resolve against the layout inflated in onCreateView.
     */
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        for (avatarView in CollectionUtils.listOf(
            gold_avatar,
            silver_avatar,
            bronze_avatar
        )) {
            // The same listener object serves all three avatars.
            avatarView.setOnClickListener(BoardItemClickListener)
        }
        val eventHandler = TopThreeEventHandler(this)
        // Binds the handler with this fragment as its container.
        AppEventBus.bindContainerAndHandler(this, eventHandler)
        // Local copy lets the null check smart-cast; with no context, no controller is created or
        // started.
        val context = context
        if (context != null) {
            richBoardHelper = BoardListController.create(
                context,
                getBoardSource(),
                null,
                board_recyclerview,
                board_empty_hint_layout
            )
            // Nothing is driven until start is called, and that happens only after create returns.
            richBoardHelper.start()
        }
    }


    /**
     * Visibility of the animation view is set on every branch, so a reused slot never keeps a
     * previous item's visibility.
     */
    fun bindTopItem(
        boardItem: BoardItem,
        portrait: UserAvatarDraweeView,
        tvName: TextView,
        tvPosition: TextView,
        avatarStatusAnimView: LottieAnimationView,
    ) {
        AvatarBinder.bindAvatar(portrait, boardItem.loadParam)

        // source label used for entering the room and for exposure tracking
        val reportLabel: String
        // lantaRenOpen is checked first, so when both flags are true only this branch runs and the
        // label is "ranking_list_wealth".
        if (boardItem.lantaRenOpen) {
            reportLabel = "ranking_list_wealth"
            avatarStatusAnimView.visibility = View.VISIBLE
            avatarStatusAnimView.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
            ViewUtils.bindClick(avatarStatusAnimView) {
                RoomData.getUserLantaRenStatus(
                    Any(),
                    boardItem.user.uid,
                    reportLabel,
                    RoomUnavailableToast
                )
            }
        } else if (boardItem.liveRoomOpen) {
            reportLabel = "list"
            avatarStatusAnimView.visibility = View.VISIBLE
            avatarStatusAnimView.setAnimation("airbnb_loader/live_room_enter_text_label.json")
            ViewUtils.bindClick(avatarStatusAnimView) {
                // The live-room branch also goes through getUserLantaRenStatus, with
                // RoomUnavailableToast as the fallback.
                RoomData.getUserLantaRenStatus(
                    Any(),
                    boardItem.user.uid,
                    reportLabel,
                    RoomUnavailableToast
                )
            }
        } else {
            // With neither flag set the label view is hidden, but exposure is still tracked under
            // "ranking_list_wealth".
            reportLabel = "ranking_list_wealth"
            avatarStatusAnimView.visibility = View.GONE
        }

        val user = boardItem.user
        tvName.text = user.name
        tvPosition.text = boardItem.index
        portrait.bindItem(boardItem)
        // Exposure is tracked on the portrait rather than the label view, using the label chosen
        // above.
        trackExposure(portrait, 100, reportLabel)

    }

}
