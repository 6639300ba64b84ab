/*
 * Shows a family's love board for one time range, where each entry is a pair of users. When the
 * view is created, it sets up the list adapter and clears the six podium avatars to empty. It then
 * binds FamilyLoveBoardHandler with this fragment on the event bus and, after that, starts the
 * load with its requestTag, family id and time type. bindBoardItem fills one podium slot from an
 * entry.
 */
package app.family.board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import app.base.sheet.BaseFragment
import app.family.viewholder.FamilyLoveBoardItemViewHolder
import app.image.AvatarBinder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.family.data.FamilyBoardData
import com.obvovik.lanling.feature.family.model.FamilyLoveBoardItem
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import common.view.extensions.setAvatar
import common.view.extensions.setEmptyAvatar
import app.list.ListAdapter2

class FamilyBoardTimeLoveFragment() : BaseFragment() {

    // The family and time range go in the arguments, so a page the system recreates reads them
    // again.
    constructor(familyId: String, timeType: String) : this() {
        arguments = bundleOf("familyId" to familyId, "timeType" to timeType)
    }

    /**
     * Both values are read lazily, the first time they are used. requireArguments() throws if
     * there are no arguments, and `!!` throws if a key is missing, for example when the
     * no-argument constructor is used without setting arguments.
     */
    val familyId by lazy { requireArguments().getString("familyId")!! }
    val timeType by lazy { requireArguments().getString("timeType")!! }

    /**
     * An identity object that is unique to this instance; it is passed to the load so that replies
     * can be matched to this fragment.
     */
    val requestTag = Any()

    val adapter = ListAdapter2<FamilyLoveBoardItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.family_board_time_love_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        adapter.registerViewHolder(0, null, FamilyLoveBoardItemViewHolder::class.java, 20)
        requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview).adapter = adapter

        // The podium avatar pairs start out empty, so slots with no data still show the empty
        // avatar.
        initTopEmptyAvatar(requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.goldLeftAvatar), requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.goldRightAvatar))
        initTopEmptyAvatar(requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.silverLeftAvatar), requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.silverRightAvatar))
        initTopEmptyAvatar(requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.bronzeLeftAvatar), requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.bronzeRightAvatar))

        AppEventBus.bindContainerAndHandler(this, FamilyLoveBoardHandler(this))

        FamilyBoardData.getLoveBoardList(requestTag, familyId, timeType)
    }

    fun initTopEmptyAvatar(leftAvatar: SimpleDraweeView, rightAvatar: SimpleDraweeView) {
        leftAvatar.setEmptyAvatar { }
        rightAvatar.setEmptyAvatar { }
    }

    /**
     * The male user goes on the left and the female user on the right. The description is made
     * visible here, so a slot only shows its text once it has been bound.
     */
    fun bindBoardItem(item: FamilyLoveBoardItem,
                      leftAvatar: UserAvatarDraweeView,
                      leftUserName: UserNameTextView,
                      rightAvatar: UserAvatarDraweeView,
                      rightUserName: UserNameTextView,
                      descTextView: TextView) {
        AvatarBinder.bindAvatar(leftAvatar, item.leftLoadParamNoRound)
        leftUserName.setUser(item.maleUser)

        AvatarBinder.bindAvatar(rightAvatar, item.rightLoadParamNoRound)
        rightUserName.setUser(item.femaleUser)

        descTextView.visibility = View.VISIBLE
        descTextView.text = item.desc
        leftAvatar.setAvatar(item.maleUser)
        rightAvatar.setAvatar(item.femaleUser)
    }
}
