/*
 * Turns the shared family member list screen into the all-members list. It supplies the type value
 * used for this list and the image and tip text shown when the list is empty. It also pairs a
 * handler for manage-click events with this fragment on the app event bus.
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

class AllMemberListFragment : BaseFamilyMemberListFragment() {

    /**
     * Finds both views in the fragment's current view on every call; requireView throws if no view
     * exists yet or it has been destroyed.
     */
    override fun showEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_image)
            .setImageResource(com.bellenor.coudui.R.drawable.family_member_all_list_empty_icon)
        requireView().findViewById<TextView>(R.id.empty_tip)
            .setText(com.bellenor.coudui.R.string.family_member_all_list_empty)
    }

    override fun registerEvents() {
        AppEventBus.bindContainerAndHandler(this, AllMemberEventHandler())
    }

    /**
     * Returns the raw type value held by TYPE_ALL, not the enum constant itself.
     */
    override fun getListType() = FamilyMemberListType.TYPE_ALL.type

    class AllMemberEventHandler : SimpleEventHandler() {
        // Manage clicks are received but not acted on in this list
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(event: FamilyMemberManageClickEvent) {
        }
    }
}
