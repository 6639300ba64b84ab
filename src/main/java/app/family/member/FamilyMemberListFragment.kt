/*
 * Base fragment for a family member list that picks gift receivers; each subclass supplies only
 * the member type. When the view is created, it registers the item view holder and binds
 * FamilyGiftReceiverHandler. If the arguments hold family_id, it sends a JSON request to the
 * family members endpoint with the family id and type, tagged with requestTag. The handler fills
 * the adapter from the reply and uses chosenUsers to mark users picked earlier. getSelectedUsers
 * collects the marked entries.
 */
package app.family.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.family.model.MemberInfo
import app.family.viewholder.FamilyGiftReceiverItem
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.family.FamilyGiftReceiverListEvent
import com.bellenor.coudui.R
import app.list.ListAdapter2

abstract class FamilyMemberListFragment : BaseFragment() {

    val requestTag = Any()

    val adapter = ListAdapter2<MemberInfo>()

    /**
     * Stays null when there is no family_id, when the key is absent, or when the stored value is
     * not an ArrayList of users.
     */
    var chosenUsers: ArrayList<User>? = null

    abstract fun getMemberType(): String

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        adapter.registerViewHolder(0, null, FamilyGiftReceiverItem::class.java, 20)
        requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview).adapter = adapter

        AppEventBus.bindContainerAndHandler(this, FamilyGiftReceiverHandler(this))

        this.arguments?.let {
            // Without family_id, no request is sent and chosenUsers is never read from the
            // arguments.
            val familyId = it.getString("family_id") ?: return@let
            val memberType = getMemberType()
            val request = JsonEventRequest(requestTag, FamilyGiftReceiverListEvent::class.java)
            val requestData = request.requestData
            requestData.addQueryData("familyId", familyId)
            requestData.addQueryData("type", memberType)
            requestData.setRequestUrl(ApiUrls.FAMILY_MEMBERS)
            request.enqueue()
            @Suppress("UNCHECKED_CAST")
            chosenUsers = arguments?.getSerializable("key_family_chat_receiver_users") as? ArrayList<User>
        }
    }

    /**
     * Returns an empty list while the adapter has no items, for example before the reply arrives.
     */
    fun getSelectedUsers() = adapter.items?.filter { it.expanded }?.map { it.user } ?: listOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.framily_manage_fragment, container, false)
    }
}
