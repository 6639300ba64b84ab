/*
 * Shows an incoming shared-room link as a rounded 48×48 icon and a title, and on tap takes the
 * user into that room. The whole row carries one shared click listener and, after each bind, the
 * current message as view data. On click, the listener finishes the current activity. Half a
 * second later, on the main handler, it runs a task that calls RoomData.getInRoomCheck with the
 * message's roomId and shareWay.
 */
package app.chat.receive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.lanling.feature.room.data.RoomData
import com.bellenor.coudui.R
import app.chat.item.ChatUserActionHolder
import app.chat.message.model.ShareLinkMessage
import app.context.CommonHelper
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.threading.CancellableTask
import app.track.ClickTracker
import app.util.ViewUtils

class ShareRoomHolder : ChatUserActionHolder<ShareLinkMessage>() {

    private lateinit var mView: View
    private val clickListener = ShareRoomClickListener

    private var roomIcon: SimpleDraweeView? = null
    private var roomTitle: TextView? = null

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        val view = super.createView(layoutInflater, parent)
        mView = view
        roomIcon = mView.findViewById(R.id.room_icon)
        roomTitle = mView.findViewById(R.id.room_title)
        ViewUtils.setClickListener(mView, clickListener)

        return mView
    }

    override fun showData(pos: Int, item: ShareLinkMessage) {
        val message = item as ShareLinkMessage
        super.bindItem(pos, message)

        val builder = DraweeImageRequest.Builder()
        builder.setSource(message.icon)
        builder.setCornerRadius(4f)
        builder.setWidth(48)
        builder.setHeight(48)
        AvatarBinder.bindAvatar(roomIcon, builder.build())
        roomTitle?.text = message.title
        // Stored on each bind so the click listener reads the message this recycled row now shows.
        ViewUtils.setData(mView, item)
    }

    override fun getLayoutId(): Int = R.layout.item_chat_receive_share_room

    private object ShareRoomClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.trackClick(v)
            val item = ViewUtils.getData(v) as ShareLinkMessage?
            if (item != null) {
                // The activity is finished first and the join is delayed by 500 ms, so the room
                // entry starts only after the finish has been requested.
                CommonHelper.currentActivity("App.getInstance()")?.finish()

                CancellableTask.mainHandler.postDelayed(ShareRoomJoinRunnable(item), 500L)
            }
        }

        /**
         * Captures the message so the delayed join uses the values from the moment of the tap.
         */
        class ShareRoomJoinRunnable(
                private val item: ShareLinkMessage
        ) : Runnable {

            override fun run() {
                RoomData.getInRoomCheck(Any(), item.roomId, item.shareWay)
            }
        }
    }
}
