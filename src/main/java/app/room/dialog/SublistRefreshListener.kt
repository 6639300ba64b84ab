/*
 * Reloads the room sublist from its first page whenever the user pulls the fragment's
 * swipe-to-refresh layout.
 */
package app.room.dialog

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.feature.room.fragment.AVRoomSublistFragment

class SublistRefreshListener(val fragment: AVRoomSublistFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.mAVRoomData.queryFirstPage()
    }
}
