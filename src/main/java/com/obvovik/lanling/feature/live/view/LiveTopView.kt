/*
 * A horizontal top bar for a live room that inflates its own layout and is filled from several
 * payloads: open info, room info, online info and an extension map. The `liveType` field, set
 * through `setLiveType`, decides whether `tvHot` is styled as a hot badge showing charm, or as
 * plain text showing "ID:" and the room number. The bind methods read `liveType` but never
 * restyle, so `setLiveType` should come first. Online info fills three avatar slots whose
 * long-press posts a user-info event.
 */
package com.obvovik.lanling.feature.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvovik.lanling.event.live.LiveOnlineInfo
import com.obvovik.lanling.event.live.LiveOpenInfo
import com.obvovik.lanling.event.live.LiveRoomInfo
import com.obvovik.lanling.event.live.LiveUserInfoEvent
import com.obvovik.lanling.event.toUser
import com.bellenor.coudui.R

import app.databinding.ViewLiveTopBinding
import app.util.lazyFast as lazyValue
import app.util.setOnClickDebounceListener as setDebouncingOnClickListener

/**
 * 顶部控制区域
 *
 */
class LiveTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * Inflates with attachToRoot set, so the layout's children are added straight into this view;
     * `init` touches it so they exist right after construction.
     */
    private val viewBinding by lazyValue {
        ViewLiveTopBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Slots are listed in reverse, so the first online user goes to `ivOnlineAvatar3` and the
     * third to `ivOnlineAvatar1`.
     */
    private val avatarViewList by lazyValue {
        arrayListOf<ImageView>().apply {
            add(viewBinding.ivOnlineAvatar3)
            add(viewBinding.ivOnlineAvatar2)
            add(viewBinding.ivOnlineAvatar1)
        }
    }

    init {
        // 构造时立即加载布局
        viewBinding
    }

    /**
     * Starts as the studio type; `bindOpenInfo`, `bindRoomInfo` and `bindExtension` branch on this
     * value.
     */
    private var liveType: String = "ROOM_TYPE_STUDIO"

    fun setLiveType(liveType: String) {
        this.liveType = liveType
        // Only changes styling: the attach type removes the badge background and the left icon,
        // and any other type restores both.
        if (liveType == "ROOM_TYPE_ATTACH") {
            viewBinding.tvHot.setBackgroundResource(0)
            viewBinding.tvHot.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            viewBinding.tvHot.setBackgroundResource(R.drawable.shape_live_hot_bg)
            viewBinding.tvHot.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_live_hot, 0, 0, 0)
        }
    }

    fun setClickListeners(
        ownerInfoClick: OnClickListener?,
        closeClick: OnClickListener?,
        onLineClick: OnClickListener?,
        followedClick: OnClickListener?
    ) {
        viewBinding.ivRoomOwnerAvatar.setDebouncingOnClickListener(ownerInfoClick)
        viewBinding.btnClose.setDebouncingOnClickListener(closeClick)
        viewBinding.tvOnlineNumber.setDebouncingOnClickListener(onLineClick)
        viewBinding.btnFollow.setDebouncingOnClickListener(followedClick)
    }

    /**
     * @param info 在线人数及在线用户信息
     */
    fun updateOnlineInfo(info: LiveOnlineInfo?) {
        // A null `info` shows "0"; a null info or user list then returns early and leaves the
        // avatars as they were.
        viewBinding.tvOnlineNumber.text = info?.onlineCount?.toString() ?: "0"
        val userList = info?.userInfo?.list ?: return
        // Always fills all three slots; for example, with one user, slot 0 gets that avatar and
        // slots 1 and 2 load an empty string and lose their long-click handlers.
        repeat(3) {
            val simpleUser = userList.getOrNull(it)
            val avatar = simpleUser?.avatar ?: ""
            val userView = avatarViewList[it]
            Glide.with(userView.context)
                    .load(avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .into(userView)
            // 点击事件
            if (simpleUser != null) {
                // Returning true consumes the long press, so no ordinary click follows it.
                userView.setOnLongClickListener {
                    LiveUserInfoEvent(simpleUser.toUser()).post()
                    true
                }
            } else {
                userView.setOnLongClickListener(null)
            }
        }
    }

    fun setFollowState(followed: Boolean) {
        // When followed, the text is cleared, the button is selected and an end icon is shown;
        // when not followed, the button shows "关注" with no icon.
        viewBinding.btnFollow.text = if (followed) "" else "关注"
        viewBinding.btnFollow.isSelected = followed
        viewBinding.btnFollow.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, if (followed) R.drawable.room_follow_button_icon_follow else 0, 0
        )
    }


    /**
     * @param info
     */
    fun bindOpenInfo(info: LiveOpenInfo) {
        // Only an explicit false shows the follow button; both null and true hide it.
        if (info.follow == false) {
            viewBinding.btnFollow.visibility = View.VISIBLE
        } else {
            viewBinding.btnFollow.visibility = View.GONE
        }
        info.liveInfo?.let {
            viewBinding.tvRoomName.text = it.name
            Glide.with(context)
                    .load(it.coverUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewBinding.ivRoomOwnerAvatar)
            viewBinding.tvOnlineNumber.text = it.onlineCount?.toString() ?: "0"
        }
        if (liveType == "ROOM_TYPE_ATTACH") {
            // Attach rooms show the room number here in place of the charm value.
            viewBinding.tvHot.text = "ID:" + (info.liveInfo?.number)
        } else {
            viewBinding.tvHot.text = (info.charm?.toString() ?: "0")
        }
    }


    /**
     * @param info
     */
    fun bindRoomInfo(info: LiveRoomInfo) {
        // A null `follow` counts as not followed.
        setFollowState(info.follow == true)
        info.liveInfo?.let {
            viewBinding.tvRoomName.text = it.name
            Glide.with(context)
                    .load(it.coverUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .into(viewBinding.ivRoomOwnerAvatar)
            viewBinding.tvOnlineNumber.text = it.onlineCount?.toString() ?: "0"
        }
        if (liveType == "ROOM_TYPE_ATTACH") {
            viewBinding.tvHot.text = "ID:" + (info.liveInfo?.number)
        } else {
            viewBinding.tvHot.text = (info.charm?.toString() ?: "0")
        }
    }

    /**
     * 根据扩展字段更新房间名，演播室类型时同时更新魅力值
     * @param extension
     */
    fun bindExtension(extension: Map<String, Any>) {
        // If the `liveName` key is missing, the text is set to null and the room name is emptied.
        viewBinding.tvRoomName.text = extension["liveName"]?.toString()
        // Only studio rooms take charm from the extension map; attach rooms keep the ID text set
        // by the bind methods.
        if (liveType == "ROOM_TYPE_STUDIO") {
            viewBinding.tvHot.text = extension["charm"]?.toString() ?: "0"
        }
    }

}
