/*
 * Shows a sent room-share message and, when the whole row is tapped, leaves the current screen and
 * enters the shared room. showData loads the room icon as a 48×48 rounded image, sets the title
 * and attaches the message to the row view. The click listener reads that message back, finishes
 * an Activity fetched from CommonHelper and then, after a delay, runs the room check.
 */
package app.chat.message.send

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import app.chat.item.SendStatusItemHolder
import app.chat.message.model.ShareRoomMessage
import app.context.CommonHelper
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.threading.CancellableTask
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.feature.room.data.RoomData
import com.bellenor.coudui.R

internal class RoomShareMessageHolder : SendStatusItemHolder<ShareRoomMessage>() {

    /**
     * Marked lateinit, it is assigned in createView and reused in showData as the view holding the
     * attached message.
     */
    private lateinit var mView: View
    private var roomIconView: SimpleDraweeView? = null
    private var roomTitleView: TextView? = null


    override fun getLayoutId(): Int {
        return R.layout.item_chat_send_share_room
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        mView = super.createView(layoutInflater, parent)
        roomIconView = mView.findViewById(R.id.room_icon)
        roomTitleView = mView.findViewById(R.id.room_title)

        ViewUtils.setClickListener(mView, mClickListener)

        return mView
    }

    override fun showData(position: Int, itemData: ShareRoomMessage) {
        super.bindItem(position, itemData)


        val imageRequest = DraweeImageRequest.Builder().setSource(itemData.icon)
            .setCornerRadius(4f).setWidth(48).setHeight(48).build()
        AvatarBinder.bindAvatar(roomIconView, imageRequest)

        roomTitleView?.text = itemData.title

        ViewUtils.setItemData(mView, itemData)

    }


    private val mClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            ClickTracker.track(v)
            val target: ShareRoomMessage? = ViewUtils.getItem<ShareRoomMessage>(v)
            target?.let {
                val appContext: Activity? = CommonHelper.createFromKey("App.getInstance()")
                appContext?.finish()

                // The room check runs 500 ms later on the main handler, after finish has been
                // requested. It receives a fresh token object plus the room id and share way
                // captured from the tapped message.
                CancellableTask.mainHandler.postDelayed({
                    val token = Any()

                    RoomData.getInRoomCheck(token, it.roomId, it.shareWay)
                }, 500)
            }
        }
    }

}
