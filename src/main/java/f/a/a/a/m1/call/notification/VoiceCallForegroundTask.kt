/*
 * Puts the call service into the foreground with a call notification when run. It looks up the
 * other user by fuid for the title, builds a main-screen intent that starts a new task and clears
 * the old one, and picks incoming or calling text from the incoming flag.
 */
package f.a.a.a.m1.call.notification

import android.app.Notification
import android.content.Intent
import app.ui.common.UserCache
import com.obvovik.lanling.event.voicecall.ChatCallServiceForegroundEvent
import com.obvovik.lanling.feature.voicecall.service.ChatCallService
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import app.support.common.util.AppContext

class VoiceCallForegroundTask(private val service: ChatCallService, private val params: CallParams, private val incoming: Boolean) : Runnable {
    override fun run() {
        val user = UserCache.INSTANCE.fetchUser(params.fuid)
        val intent = Router.getInstance().createMainIntent(AppContext.getContext(), 2)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val text = AppContext.getString(if (incoming) R.string.voice_call_notification_receive_text else R.string.voice_call_notification_calling_text)
        val notification: Notification = ChatCallService.buildNotification(service, user.name, text, intent)
        service.startForeground(2, notification)
        // Posted only after startForeground returns, so listeners see the service already in the
        // foreground.
        ChatCallServiceForegroundEvent().post()
    }
}
