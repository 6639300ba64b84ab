/*
 * Bottom sheet that invites the user to join a family whose id comes from the "family_id"
 * argument. Once the view exists it wires the close, join and avatar click actions, registers
 * FamilyLeadYouJoinEventHandler, requests the family profile under this instance's requestTag and
 * logs a page-show event. The handler fills in the avatar, name, member count and announcement
 * when the tagged profile response arrives, and it dismisses the sheet after a successful join.
 */
package app.family.room.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.databinding.DialogLeadYouJoinFamilyBinding
import app.util.setClickListener as setClickAction
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.room.FamilyLeadYouJoinCloseClick
import com.obvovik.lanling.feature.family.fragment.room.FamilyLeadYouJoinJoinClick
import com.obvovik.lanling.feature.family.fragment.room.FamilyLeadYouJoinProfileClick
import app.context.CommonHelper
import app.util.ViewUtils

class FamilyLeadYouJoinBottomDialog : BaseFragment() {
    lateinit var viewBinding: DialogLeadYouJoinFamilyBinding

    val requestTag = Any()

    companion object {
        val TAG = FamilyLeadYouJoinBottomDialog::class.java.simpleName
    }

    override fun onDestroyViewSafely() {

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val parent = view?.parent as View
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = DialogLeadYouJoinFamilyBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        viewBinding.close.setClickAction(FamilyLeadYouJoinCloseClick(this))
        viewBinding.action.setClickAction(FamilyLeadYouJoinJoinClick(this))
        viewBinding.avatar.setClickAction(FamilyLeadYouJoinProfileClick(this))


        // The handler is registered before the profile request below, so it is already bound when
        // the tagged response is posted.
        AppEventBus.bindContainerAndHandler(this, FamilyLeadYouJoinEventHandler(this))

        // Without a "family_id" argument no request is made and no event is logged, so the layout
        // keeps its defaults.
        arguments?.getString("family_id")?.let {
            FamilyData.requestProfile(requestTag, it)
        }

        arguments?.getString("family_id")?.let { ViewUtils.logEvent(ViewUtils.newEvent("page_family_chat_show").put("family_id", it)) }
    }
}
