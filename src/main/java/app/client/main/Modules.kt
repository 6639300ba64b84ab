package app.client.main

import app.context.CommonHelper
import app.room.dialog.TopRankDialogFragment
import com.obvovik.lanling.feature.room.activity.RoomActivity

/** Entry points of one part that screens of another part open without importing its classes. */
class Modules private constructor() {

    private val roomModule = RoomModule()

    fun roomModule(): RoomModule = roomModule

    /** The voice room's entry points. */
    class RoomModule {
        /** The ranking boards of the room the user is in (nothing opens outside a room). */
        fun showTorviLinRankingListDialog() {
            val activity = CommonHelper.getTopActivity("modules") as? RoomActivity ?: return
            val roomId = activity.controller?.roomId ?: return
            val manager = activity.supportFragmentManager
            if (manager.findFragmentByTag(TopRankDialogFragment.TAG) == null) {
                TopRankDialogFragment().apply { this.roomId = roomId }.show(manager, TopRankDialogFragment.TAG)
            }
        }
    }

    companion object {
        private val INSTANCE = Modules()

        @JvmStatic
        fun getInstance(): Modules = INSTANCE
    }
}
