/*
 * Shows one action in the user panel dialog and turns a tap on it into an ActionClickEvent.
 * showData fills the icon and title from an ActionItem and tags the item's current view with it.
 * The shared click listener on the binding root reads that tag back and posts the item's
 * requestTag and action.
 */
package app.user.profile.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.obvovik.lanling.event.user.panel.ActionClickEvent
import com.bellenor.coudui.databinding.UserPanelDialogActionItemBinding
import app.track.ClickTracker
import app.user.profile.action.ActionItem
import app.util.ViewUtils
import app.list.BaseItemViewHolder

class UserPanelActionHolder : BaseItemViewHolder<Any?>() {
    private lateinit var viewBinding: UserPanelDialogActionItemBinding

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        viewBinding = UserPanelDialogActionItemBinding.inflate(layoutInflater, parent, false)
        ViewUtils.setClickListener(viewBinding.root, ActionClickListener)
        return viewBinding.root
    }

    override fun showData(position: Int, data: Any?) {
        val action = data as ActionItem?
        viewBinding.icon.setImageResource(action!!.iconRes)
        viewBinding.text.text = action.title
        // The listener reads the ActionItem from this tag, so the tag must sit on the view that
        // receives the click.
        ViewUtils.setTag(mCurrentView, action)
    }

    private object ActionClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickTracker.trackClick(view)
            val actionItem = ViewUtils.getTag(view) as ActionItem?
            actionItem?.run {
                ActionClickEvent(requestTag, action).post()
            }
        }
    }
}
