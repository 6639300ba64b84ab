/*
 * Empty-change callback for the presenter; it hides the ranking list and shows the empty hint, the
 * reverse of ShowBoardRunnable.
 */
package family.prestige.board

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.family.data.PrestigeListData

class ShowEmptyHintRunnable(private val fragment: PrestigeBoardFragment, data: PrestigeListData) :
    Runnable {
    override fun run() {
        // requireView throws if this runs after the view is gone.
        val viewById =
            fragment.requireView().findViewById<RecyclerView>(R.id.board_recyclerview)
        viewById.visibility = View.GONE
        val emptyHint =
            fragment.requireView().findViewById<View>(R.id.board_empty_hint_layout)
        emptyHint.visibility = View.VISIBLE
    }
}
