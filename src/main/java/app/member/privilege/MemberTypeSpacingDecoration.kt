/*
 * Adds the dialog's spacing as a left gap before every product item except the first, so items are
 * separated while the row starts flush.
 */
package app.member.privilege

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MemberTypeSpacingDecoration(val dialog: OpenVipDialog) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if ((view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition != 0) {
            outRect.left = dialog.spacing
        }
    }
}
