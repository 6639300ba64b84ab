/*
 * Offers blocking or unblocking a user from a menu. The title follows the blacked state given at
 * construction. Unblocking happens at once, while blocking first asks for confirmation. Both paths
 * send the BLACK_USER_URL request with the uid and a black flag, then mute or unmute the matching
 * conversation through ConversationManager.
 */
package app.user.profile.action

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.cache.ConversationCache
import app.cache.ConversationManager
import app.context.CommonHelper
import app.font.ApiUrls
import app.track.ClickTracker
import com.obvovik.lanling.event.user.BlackUserEvent
import com.bellenor.coudui.R

/**
 * 拉黑或取消拉黑
 */
class BlockUserAction(context: Context, private val requestTag: Any, private val targetUid: String, private val blacked: Boolean) : UserAction(context) {

    /**
     * Looked up once at construction and nullable; it is passed unchanged to runAndReload and
     * setMuted.
     */
    private val targetKey : String? = ConversationCache.instance.getChatIdByUid(targetUid)

    /**
     * Cancel only records the click; the dialog then closes through the standard AlertDialog
     * button handling.
     */
    object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            ClickTracker.trackDialogClick(dialog, which)
        }
    }

    override fun getTitle(): CharSequence {
        return context.getString(
            if (blacked) {
                R.string.user_more_action_unblack
            } else {
                R.string.user_more_action_black
            }
        )
    }

    override fun execute() {
        // Unblocking needs no confirmation: black=false is sent and the conversation is unmuted.
        if (blacked) {
            CommonHelper
                .newJsonEventRequestWithPair(requestTag, "requestTag", targetUid, "uid", requestTag, BlackUserEvent::class.java)
                .apply {
                    requestData.apply {
                        requestUrl = ApiUrls.BLACK_USER_URL
                        addQueryData("uid", targetUid)
                        addQueryData("black", false)
                    }
                    enqueue()
                }
            // The mute state changes right after the request is queued, not in response to its
            // result.
            ConversationManager.getInstance().runAndReload(targetKey) {
                ConversationManager.setMuted(targetKey, false)
            }
        } else {
            // Blocking needs the user's confirmation; if they cancel, no request is sent and the
            // mute state stays as it was.
            AlertDialog.Builder(context).apply {
                setMessage(R.string.user_black_dialog)
                setNegativeButton(R.string.action_cancel, CancelClickListener)
                setPositiveButton(R.string.action_confirm,object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Runs only on confirm. It mirrors the unblock path but sends black=true
                        // and mutes the conversation.
                        ClickTracker.trackDialogClick(dialog, which)
                        CommonHelper
                            .newJsonEventRequestWithPair(requestTag, "requestTag", targetUid, "uid", requestTag, BlackUserEvent::class.java)
                            .apply {
                                requestData.apply {
                                    requestUrl = ApiUrls.BLACK_USER_URL
                                    addQueryData("uid", targetUid)
                                    addQueryData("black", true)
                                }
                                enqueue()
                            }
                        ConversationManager.getInstance().runAndReload(targetKey) {
                            ConversationManager.setMuted(targetKey, true)
                        }

                    }

                })
                show()
            }
        }
    }


}
