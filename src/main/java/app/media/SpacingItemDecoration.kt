package app.media

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.display.DensityUtils

/**
 * Even gaps around list items: [horizontalDp] is split between the left and right side of every
 * item, [verticalDp] is split between its top and bottom, so neighbours are a full gap apart.
 */
class SpacingItemDecoration(horizontalDp: Int, verticalDp: Int) : RecyclerView.ItemDecoration() {
    private val halfHorizontal = DensityUtils.dpToPx(horizontalDp) / 2
    private val halfVertical = DensityUtils.dpToPx(verticalDp) / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfHorizontal, halfVertical, halfHorizontal, halfVertical)
    }
}
