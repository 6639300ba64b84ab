/*
 * Displays one entry of the call history list and redials from it. createView inflates the row,
 * binds the lateinit views and puts clickListener on the root. showData fills those views and
 * stores the CallMessageInfo as the view tag, which clickListener reads back on a tap to choose
 * between a voice call and a video call. Voice calls fetch parameters directly with
 * VoiceCallStarter as the result consumer. Video calls first query the peer's online status, using
 * a CallParamsRequest wrapped in QueryResultCallback.
 */
package app.chatroom.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import app.util.ViewUtils
import app.track.ClickTracker
import app.av.call.agora.InstanceHolder
import app.av.call.agora.QueryResultCallback
import com.obvovik.base.event.UserDecorateIconUpdateEvent
import app.core.ToastHelper
import com.obvovik.lanling.R.id
import app.chat.conversation.item.CallMessageInfo
import app.videocall.request.CallParamsRequest
import com.obvovik.lanling.feature.view.DecorationLayout
import com.obvovik.lanling.feature.voicecall.data.CallData
import app.image.AvatarBinder
import app.permission.dialog.CollectionUtils
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lib_av.AudioStateManager
import com.bellenor.coudui.R
import app.list.BaseItemViewHolder

class MainCallItemViewHolder : BaseItemViewHolder<CallMessageInfo>() {

    /**
     * These views are assigned in createView; showData throws UninitializedPropertyAccessException
     * if it runs first.
     */
    lateinit var avatarView: UserAvatarDraweeView
    lateinit var avatarDecoration: DecorationLayout
    lateinit var nameView: UserNameTextView
    lateinit var callStatusView: ImageView
    lateinit var descView: EmojiTextView
    lateinit var timeView: TextView

    @JvmField
    val clickListener = View.OnClickListener { v ->
        ClickTracker.track(v)
        // Reads the item stored by showData. A view without that tag leaves item null, and the
        // click then does nothing beyond the tracking above.
        val item = ViewUtils.getViewTag(v) as CallMessageInfo?
        item?.apply {
            // Only the voiceCall and videoCall types start anything; any other type is ignored.
            when (callParams.type) {
                "voiceCall" -> {
                    ViewUtils.track(ViewUtils.createEvent("voice_call_get_call_param_request_start"))
                    CallData.getCallParams(user.uid, VoiceCallStarter)
                }
                "videoCall" -> {
                    val userId = user.uid
                    val callback = CallParamsCallback()
                    // While AudioStateManager reports voice as available, a toast is shown instead
                    // and no online-status query is sent.
                    if (AudioStateManager.isVoiceAvailable()) {
                        ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
                    } else {
                        ViewUtils.track(ViewUtils.createEvent("video_call_query_online_status"))
                        val request = CallParamsRequest(userId, callback, "main_conversation_call")
                        // If there is no RTM client, the query is skipped without a message or
                        // failure event.
                        InstanceHolder.session.getRtmClient()?.queryPeersOnlineStatus(
                            setOf(userId),
                            QueryResultCallback(request, userId)
                        )
                    }
                }
            }
        }
    }

    override fun createView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // attachToRoot is false, so the inflated row is returned for the list to attach.
        return layoutInflater.inflate(R.layout.main_conversation_call_item, parent, false).apply {
            avatarView = findViewById(R.id.icon)
            avatarDecoration = findViewById(R.id.avatar_decoration)
            nameView = findViewById(R.id.name)
            callStatusView = findViewById(R.id.call_status_icon)
            descView = findViewById(R.id.desc)
            timeView = findViewById(R.id.time)
            ViewUtils.setClickListener(this, clickListener)
        }
    }

    override fun showData(position: Int, itemData: CallMessageInfo) {
        AvatarBinder.bindWithDefaults(avatarView, itemData.user, 56)
        // The user is stored under user_decoration_data on the decoration layout before the sticky
        // update event for that user is posted.
        avatarDecoration.setTag(id.user_decoration_data, itemData.user)
        UserDecorateIconUpdateEvent(itemData.user).postSticky()
        // The avatar is bound a second time, here with the chat id and the video_history tag,
        // after AvatarBinder.bindWithDefaults above.
        UserAvatarDraweeView.bindAvatar(avatarView, itemData.message.chatToken.chatId, "video_history")
        nameView.setUser(itemData.user)
        nameView.setTextColor(itemData.statusColor)
        callStatusView.setImageResource(itemData.statusIcon)
        descView.text = itemData.statusText
        timeView.text = CollectionUtils.formatTime(itemData.message.time)
        // This tag is what clickListener reads to know which call entry was tapped.
        ViewUtils.setViewTag(mCurrentView, itemData)
    }
}
