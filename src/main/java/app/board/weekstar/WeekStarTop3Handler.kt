/*
 * Fills the three podium slots of WeekStarListFragment when a WeekStarBoardTop3Event arrives. The
 * handler holds the fragment and uses its requestTag to accept only events that answer that
 * fragment's own request. It then maps list positions onto the fragment's view-binding slots
 * through displayTopUser.
 */
package app.board.weekstar

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.board.WeekStarBoardTop3Event
import com.obvovik.lanling.feature.board.fragment.weekstar.WeekStarListFragment
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeekStarTop3Handler(private val fragment: WeekStarListFragment) : SimpleEventHandler() {

    /**
     * Delivery on the main thread lets displayTopUser touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WeekStarBoardTop3Event) {
        // Events raised for other requests, such as another fragment's request, are dropped here.
        if (event.isNotFromThisRequestTag(fragment.requestTag)) {
            return
        }
        // The list is cast without a check. Index 0 fills the center slot, 1 the right and 2 the
        // left. For example, a list of two items fills center and right and leaves the left slot
        // as it was, and items past the third are ignored.
        for ((index, items) in (event.list as Iterable<WeekStarBoardItem>).withIndex()) {
            when (index) {
                0 -> fragment.displayTopUser(
                    items,
                    fragment.viewBinding.centerAvatar,
                    fragment.viewBinding.centerAgeText,
                    fragment.viewBinding.centerNameText,
                    fragment.viewBinding.centerGroup,
                    fragment.viewBinding.centerStatusIcon,
                    fragment.viewBinding.centerSubText
                )
                1 -> fragment.displayTopUser(
                    items,
                    fragment.viewBinding.rightAvatar,
                    fragment.viewBinding.rightAgeText,
                    fragment.viewBinding.rightNameText,
                    fragment.viewBinding.rightGroup,
                    fragment.viewBinding.rightStatusIcon,
                    fragment.viewBinding.rightSubText
                )
                2 -> fragment.displayTopUser(
                    items,
                    fragment.viewBinding.leftAvatar,
                    fragment.viewBinding.leftAgeText,
                    fragment.viewBinding.leftNameText,
                    fragment.viewBinding.leftGroup,
                    fragment.viewBinding.leftStatusIcon,
                    fragment.viewBinding.leftSubText
                )
            }
        }
    }
}
