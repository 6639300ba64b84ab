/*
 * Handles a click in the room share dialog by opening the receiver-choosing screen for the
 * dialog's room, passing the room id under the extra "room_id".
 */
package com.obvovik.lanling.feature.room.fragment

import android.content.Intent
import android.view.View
import app.room.dialog.RoomShareDialogFragment as RoomShareBottomDialogFragment
import com.obvovik.lanling.feature.room.activity.RoomShareReceiverChooseActivity
import com.obvovik.lanling.router.Router

final class ReceiverChooseClick(private val owner: RoomShareBottomDialogFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {

        // Needs both an attached activity and a room id; otherwise the click is ignored.
        val context = owner.activity ?: return
        val roomId = owner.roomId ?: return

        Router.getInstance().run {
            Intent(context, RoomShareReceiverChooseActivity::class.java).apply {
                putExtra("room_id", roomId)
            }.let {
                context.startActivity(it)
            }
        }

    }
}
