/*
 * Base screen for goddess-style rankings, where each subclass supplies the page loader through
 * createViewData. Once the app has finished initialising, it binds a Top3EventHandler to the event
 * bus. It then builds a BoardListController over the recycler view and the empty-hint layout and
 * starts loading. Finally, it wires the gold, silver and bronze avatars to BoardItemClickListener.
 * displayTopUser fills one podium slot: it binds the avatar, sets the name and rank text, and
 * shows or hides a room-entry animation. It also stores the item and a room-status string on the
 * avatar as view tags.
 */
package com.obvovik.lanling.feature.board.fragment.goddess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.ToastHelper
import app.board.goddess.BoardItemClickListener
import app.board.goddess.Top3EventHandler
import app.board.list.BoardListController
import app.base.sheet.BaseFragment
import app.image.AvatarBinder
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import app.util.setClickListener
import com.airbnb.lottie.LottieDrawable
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.board.model.BoardItem
import com.obvovik.lanling.feature.room.data.RoomData
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.fragment_goddess_board.*
import app.list.ListData

abstract class BaseGoddessBoardFragment : BaseFragment() {
    private var mPresenter: BoardListController? = null
    val mLock = Object()

    abstract fun createViewData(): ListData<BoardItem, Any>

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_goddess_board, container, false)
    }

    public override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Top3EventHandler is registered against this fragment before the load starts, so the
        // top-three events posted (once) while parsing the first page reach it.
        AppEventBus.bindContainerAndHandler(this, Top3EventHandler(this))
        // The controller is created only when a context exists. Without one, mPresenter stays null
        // and nothing loads.
        context?.let { ctx ->
            val listData = createViewData()
            mPresenter = BoardListController.create (ctx,
                    listData,
                    null,
                    board_recyclerview, board_empty_hint_layout
            )
            mPresenter!!.start()
        }
        // The three podium avatars share one click listener, which reads the item from the tags
        // that displayTopUser sets.
        CollectionUtils.asList(
                gold_avatar,
                silver_avatar,
                bronze_avatar).forEach {
                it.setOnClickListener(BoardItemClickListener)
        }
    }

    /**
     * lantaRenOpen is checked before liveRoomOpen, so a user with both flags gets the voice-room
     * label. roomStatus stays "ranking_list_attraction" unless the live-room branch switches it to
     * "list".
     */
    fun displayTopUser(curUser: BoardItem, avatar: UserAvatarDraweeView, name: TextView, tag: TextView, roomStatusFlag: LottieAnimationView) {
        AvatarBinder.bindAvatar(avatar, curUser.loadParam)
        var roomStatus = "ranking_list_attraction"
        if (curUser.lantaRenOpen) {
            roomStatusFlag.repeatCount = LottieDrawable.INFINITE;
            roomStatusFlag.setAnimation("airbnb_loader/voice_room_enter_text_label.json")
            roomStatusFlag.visibility = View.VISIBLE
            roomStatusFlag.setClickListener {
                // A new Object is passed as the request tag on each click. The Runnable shows a
                // fixed toast message.
                RoomData.getUserLantaRenStatus(Object(), curUser.user.uid, "ranking_list_attraction", Runnable {
                    ToastHelper.getInstance().showToast("\u623f\u95f4\u6682\u65f6\u65e0\u6cd5\u8fdb\u5165\u54e6\uff5e", true)
                })
            }
        } else if (curUser.liveRoomOpen) {
            roomStatusFlag.repeatCount = LottieDrawable.INFINITE;
            roomStatusFlag.setAnimation("airbnb_loader/live_room_enter_text_label.json")
            roomStatusFlag.visibility = View.VISIBLE
            roomStatusFlag.setClickListener {
                // This branch passes the source string "list" to RoomData, while the voice-room
                // branch passes "ranking_list_attraction".
                RoomData.getUserLantaRenStatus(Object(), curUser.user.uid, "list", Runnable {
                    ToastHelper.getInstance().showToast("\u623f\u95f4\u6682\u65f6\u65e0\u6cd5\u8fdb\u5165\u54e6\uff5e", true)
                })
            }
            roomStatus = "list"
        } else {
            // Hiding the view clears a label left over from an earlier call that used the same
            // view.
            roomStatusFlag.visibility = View.GONE
        }
        name.text = curUser.user.name
        tag.text = curUser.index
        ViewUtils.setTag(avatar, curUser)
        // The room status is stored as a second tag under key 100, next to the BoardItem tag set
        // just above.
        ViewUtils.setTag(avatar, 100, roomStatus)
    }
}
