/*
 * Opens an explanation dialog when a privilege row on the VIP mine screen is tapped. The item is
 * read from the activity's privilege adapter at the clicked position.
 */
package app.vip.handler

import android.view.View
import com.obvovik.lanling.feature.vip.activity.VipMineActivity
import com.obvovik.lanling.feature.vip.model.PrivilegeItem
import app.vip.dialog.NobleExplainDialog
import app.list.ListAdapter

class VipMinePrivilegeClickListener(activity: VipMineActivity) : ListAdapter.VipPrivilegeItemClickListener {
    val activity: VipMineActivity

    init {
        this.activity = activity
    }

    override fun onItemClick(view: View?, position: Int) {
        val item: PrivilegeItem = activity.privilegeAdapter.items.get(position)
        // description is asserted non-null, so a privilege without one throws instead of showing
        // the dialog.
        NobleExplainDialog.show(
            activity.supportFragmentManager, item.name,
            item.frameIconUrl, item.description!!
        )
    }
}
