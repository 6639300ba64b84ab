/*
 * Makes the empty-state layout of the given TabItem's invite list visible when run; it is the
 * counterpart of HideEmptyRunnable.
 */
package app.invite.fragment

import android.view.View

import com.obvovik.lanling.feature.invite.data.InviteListData

import kotlinx.android.synthetic.main.fragment_invite_list.*

class ShowEmptyRunnable(private val fragment: TabItem, data: InviteListData) : Runnable {

    override fun run() {
        fragment.invite_empty_layout.visibility = View.VISIBLE

    }
}
