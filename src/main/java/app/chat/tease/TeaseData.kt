package app.chat.tease

import android.os.Bundle
import app.analytics.Analytics

/**
 * The chat screen's quick "tease" lines. A tapped line is sent as a text message by the presenter;
 * here the tap is reported (analytics event "chat_tease_click" with the line's id).
 */
class TeaseData {
    fun reportTeaseClick(id: String) {
        val params = Bundle()
        params.putString("id", id)
        Analytics.getInstance().logEvent("chat_tease_click", params)
        Analytics.getInstance().flush()
    }
}
