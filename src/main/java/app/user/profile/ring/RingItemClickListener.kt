/*
 * Makes the tapped ring the only enabled one: every item is cleared, the clicked position is set
 * and the list is redrawn. For example, with three items, tapping position 1 gives false, true,
 * false.
 */
package app.user.profile.ring

import android.view.View
import app.list.ListAdapter

class RingItemClickListener(private val dialog: RingHistoryDialog) : ListAdapter.VipPrivilegeItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        dialog.run {
            ringListAdapter.items.forEach { ringItem ->
                ringItem.enabled = false
            }
            ringListAdapter.items[position].run { enabled = true }
            ringListAdapter.notifyDataSetChanged()
        }
    }
}
