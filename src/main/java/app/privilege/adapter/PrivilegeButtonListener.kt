/*
 * Click handler for a privilege row's button. It logs the click, then passes the row's button view
 * and PrivilegeDetailBean to the adapter's itemListener, if one is set.
 */
package app.privilege.adapter

import android.view.View
import app.track.ClickTracker
import com.obvovik.lanling.event.myprivilege.data.PrivilegeDetailBean

class PrivilegeButtonListener(val holder: PrivilegeListAdapter.PrivilegeListHolder, val detail: PrivilegeDetailBean, val adapter: PrivilegeListAdapter, position: Int, holder1: PrivilegeListAdapter.PrivilegeListHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickTracker.onClick(v)
        adapter.itemListener?.onButtonClick(holder.buttonView, detail)
    }
}
