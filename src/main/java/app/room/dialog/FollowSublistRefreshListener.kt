/*
 * Reloads the follow sublist from its first page whenever the user pulls the fragment's
 * swipe-to-refresh layout.
 */
package app.room.dialog

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvovik.lanling.feature.room.fragment.AVRoomFollowSublistFragment

internal class FollowSublistRefreshListener(
    val fragment: AVRoomFollowSublistFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.mAVRoomData.queryFirstPage()
    }
}
