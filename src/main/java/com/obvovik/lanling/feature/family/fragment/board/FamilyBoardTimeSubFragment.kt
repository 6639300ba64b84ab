/*
 * Shows one family ranking page for a board type and time range, which it reads from its
 * arguments. The page has three rank-styled top avatars and a RecyclerView of FamilyBoardItem
 * rows. Once the view is ready, it registers FamilyBoardViewHolder, sets up the avatars, binds
 * FamilyBoardListHandler to the event bus for this fragment, and then requests the list under its
 * own requestTag. bindItem fills one row's views and tags the row's avatar with its user. An
 * avatar click reads that User tag and opens the user's profile on the top activity.
 */
package com.obvovik.lanling.feature.family.fragment.board

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.family.board.FamilyBoardListHandler
import app.family.viewholder.FamilyBoardViewHolder
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.family.data.FamilyBoardData
import com.obvovik.lanling.feature.family.model.FamilyBoardItem
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lanling.widget.UserSexAgeTextView
import com.bellenor.coudui.R
import app.list.ListAdapter2
import app.util.dp
import app.util.getColor
import common.ui.ext.getUserTag
import app.util.setOnClickDebounceListener
import common.ui.ext.setUserTag

class FamilyBoardTimeSubFragment() :
    BaseFragment() {

    // The family, board and time range go in the arguments, so a page the system recreates reads
    // them again.
    constructor(familyId: String, boardType: String, timeType: String) : this() {
        arguments = bundleOf("familyId" to familyId, "boardType" to boardType, "timeType" to timeType)
    }

    /**
     * Each value is read on first use and asserted non-null, so the fragment must be built with
     * the three-argument constructor or given the same keys.
     */
    private val familyId by lazy { requireArguments().getString("familyId")!! }
    private val boardType by lazy { requireArguments().getString("boardType")!! }
    private val timeType by lazy { requireArguments().getString("timeType")!! }

    /**
     * A fresh object for each fragment instance, so the list request and its reply events can be
     * matched to this page alone.
     */
    val requestTag = Any()

    val adapter = ListAdapter2<FamilyBoardItem>()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, paramBundle: Bundle?) {
        // The list has one view type, 0, and it is shown with FamilyBoardViewHolder.
        adapter.registerViewHolder(0, null, FamilyBoardViewHolder::class.java, 20)

        val recyclerView = requireView().findViewById<RecyclerView>(LanlingR.id.recyclerview)
        recyclerView.adapter = adapter

        val goldAvatar: UserAvatarDraweeView =
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.gold_avatar)
        bindTopAvatar(goldAvatar, 1)

        val silverAvatar: UserAvatarDraweeView =
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.silver_avatar)
        bindTopAvatar(silverAvatar, 2)

        val bronzeAvatar: UserAvatarDraweeView =
            requireView().findViewById<UserAvatarDraweeView>(LanlingR.id.bronze_avatar)
        bindTopAvatar(bronzeAvatar, 3)

        // The handler is bound before the request starts, so the tagged reply has a receiver.
        AppEventBus.bindContainerAndHandler(this, FamilyBoardListHandler(this))
        FamilyBoardData.getBoardList(requestTag, familyId, boardType, timeType)
    }


    /**
     * 绑定Top头像
     */
    private fun bindTopAvatar(binder: SimpleDraweeView, position: Int) {
        val updateOption = DraweeImageRequest.Builder()
        // The request builder has no fade switch; its fadeEnabled slot is the overlay drawable (0: none).
        updateOption.fadeEnabled = 0
        // Rank 1 gets the 72dp avatar, and every other rank gets 54dp.
        var size = when (position) {
            1 -> 72.dp
            else -> 54.dp
        }
        // Positions other than 1 to 3 keep no border colour and the third-place empty icon.
        var strokeColor = 0
        var res = R.drawable.family_board_top3_empty_icon
        when (position) {
            1 -> {
                strokeColor = R.color.board_gold_crown_border.getColor()
                res = R.drawable.family_board_top1_empty_icon
            }

            2 -> {
                strokeColor = R.color.board_silver_crown_border.getColor()
                res = R.drawable.family_board_top2_empty_icon
            }

            3 -> {
                strokeColor = R.color.board_bronze_crown_border.getColor()
                res = R.drawable.family_board_top3_empty_icon
            }
        }


        updateOption.fadeDuration = res
        updateOption.width = size.toInt()
        updateOption.height = size.toInt()
        // Every top avatar is drawn as a circle with a 2dp border in its rank's colour.
        updateOption.borderWidth = 2.dp.toInt()
        updateOption.borderColor = strokeColor
        updateOption.circle = true

        AvatarBinder.bindAvatar(binder, updateOption.build())

        // Until a User is tagged on the avatar, clicks do nothing. Clicks are debounced, and the
        // profile opens on the top activity if there is one.
        binder.setOnClickDebounceListener {
            val user = it.getUserTag() as User? ?: return@setOnClickDebounceListener

            CommonHelper.getTopActivity("App.getInstance()")?.let {
                Router.getInstance().openUserProfile(it, user)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        paramBundle: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        return inflater.inflate(R.layout.family_board_time_sub_fragment, parent, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 绑定榜单项
     */
    fun bindItem(
        item: FamilyBoardItem,
        avatar: UserAvatarDraweeView,
        sexAge: UserSexAgeTextView,
        nickname: UserNameTextView,
        desc: TextView
    ) {
        // The avatar image comes from the item's own loadParam rather than from the rank styling
        // used for the top avatars.
        AvatarBinder.bindAvatar(avatar, item.loadParam)
        nickname.setUser(item.user)
        sexAge.bindUser(item.user)
        desc.visibility = View.VISIBLE
        desc.text = item.desc
        //根据值是什么图标
        desc.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (item.boardType == "girl") {
                // Any boardType other than exactly "girl" gets the boy icon, and the icon sits
                // only at the start edge.
                R.drawable.family_girl_board_num_icon
            } else R.drawable.family_boy_board_num_icon,
            0
            , 0, 0
        )
        // This tag is the User that getUserTag reads in the avatar click handlers, so a click
        // opens this row's profile.
        avatar.setUserTag(item.user)
    }

}
