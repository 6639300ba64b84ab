/*
 * Handles taps on child views in the mic applicant list. The action button calls
 * LiveData.anchorAgreeUserAttach with the dialog's lock, the live id, the applicant's uid and the
 * row position. The avatar posts a LiveUserInfoEvent for that row, and taps on any other view id
 * are ignored.
 */
package app.live.listener

import android.view.View
import app.live.adapter.LiveRoomApplyAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.obvovik.lanling.event.live.LiveUserInfoEvent
import com.obvovik.lanling.feature.live.LiveData
import com.obvovik.lanling.feature.live.fragment.LiveMicUsersDialog
import com.bellenor.coudui.R

class MicUserItemClickListener(
    private val seatData: LiveRoomApplyAdapter,
    private val dialog: LiveMicUsersDialog,
) : com.chad.library.adapter.base.listener.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.action) {
            // liveId must be a non-null String at this point, or the cast throws.
            val liveId = dialog.liveId as String
            val userId = seatData.data[position].uid
            // The user id is passed along so the agree result can later remove the same row.
            LiveData.anchorAgreeUserAttach(dialog.lock, liveId, userId, position)
        } else if (view.id == R.id.avatar) {
            LiveUserInfoEvent(seatData.data[position]).post()
        }
    }
}
