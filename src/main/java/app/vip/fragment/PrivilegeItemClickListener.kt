/*
 * Opens the privilege explanation dialog for a tapped row, passing that item's name, frame icon
 * URL and description to NobleExplainDialog.show.
 */
package app.vip.fragment

import android.view.View
import app.list.ListAdapter
import app.vip.dialog.NobleExplainDialog

class PrivilegeItemClickListener(val fragment: VipProductFragment) :
    ListAdapter.VipPrivilegeItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        fragment.privilegeAdapter.items[position].let {
            NobleExplainDialog.show(fragment.parentFragmentManager, it.name, it.frameIconUrl, it.description)
        }
    }
}
