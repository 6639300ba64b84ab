/*
 * Turns the shared family member list screen into the boy members list. It supplies the type value
 * that picks this list and the icon and tip text shown when it has no entries. A manage-click
 * handler is paired with the fragment through the app event bus.
 */
package family.member.list

import android.widget.ImageView
import android.widget.TextView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.FamilyMemberManageClickEvent
import com.obvovik.lanling.feature.family.fragment.manage.BaseFamilyMemberListFragment
import com.obvovik.lanling.feature.family.model.FamilyMemberListType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoyMemberListFragment : BaseFamilyMemberListFragment() {
    /**
     * Returns the raw type value carried by TYPE_BOY, which selects which members this list holds.
     */
    override fun getListType() = FamilyMemberListType.TYPE_BOY.type

    override fun registerEvents() {
        AppEventBus.bindContainerAndHandler(this, BoyMemberEventHandler())
    }
    /**
     * Finds the views anew on each call; requireView throws if the fragment's view has not been
     * created or is already gone.
     */
    override fun showEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_image)
            .setImageResource(com.bellenor.coudui.R.drawable.family_member_boy_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip)
            .setText(com.bellenor.coudui.R.string.family_member_boy_list_empty)
    }

    class BoyMemberEventHandler : SimpleEventHandler() {
        // Manage clicks are received but not acted on in this list
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: FamilyMemberManageClickEvent) {
        }
    }
}
