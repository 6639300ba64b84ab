/*
 * Checked-change handler for a privilege row's switch. It logs the change, then reports the new
 * checked state and the row's PrivilegeDetailBean to the adapter's itemListener, if one is set.
 */
package app.privilege.adapter

import android.widget.CompoundButton
import app.track.ClickTracker
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean

class PrivilegeSwitchListener(holder: PrivilegeListAdapter.PrivilegeListHolder, val detail: PrivilegeDetailBean, val adapter: PrivilegeListAdapter, position: Int, holder1: PrivilegeListAdapter.PrivilegeListHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        ClickTracker.onClick(buttonView)
        adapter.itemListener?.onSwitchChanged(isChecked, detail)
    }
}
