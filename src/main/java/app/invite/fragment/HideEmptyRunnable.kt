/*
 * Hides the empty-state layout of the given TabItem's invite list when run, through the fragment's
 * inflated view.
 */
package app.invite.fragment

import android.view.View

import com.obvovik.lanling.feature.invite.data.InviteListData

import kotlinx.android.synthetic.main.fragment_invite_list.*

class HideEmptyRunnable(private val fragment: TabItem, data: InviteListData) : Runnable {

    override fun run() {
        fragment.invite_empty_layout.visibility = View.GONE
    }
}
