package app.common.main.bridge

import android.util.Log
import common.callback.OneKeyLoginListener

/**
 * The login screen's one-key listener. It holds no screen, so a late result cannot keep a closed
 * activity alive; a failure only leaves the user on the login screen's other ways in, so both
 * outcomes are logged.
 */
class OneKeyLoginCallback : OneKeyLoginListener {
    override fun onSuccess() {
        Log.i(TAG, "one-key login token received, waiting for the server")
    }

    override fun onError(e: Exception) {
        Log.w(TAG, "one-key login unavailable: " + e.message)
    }

    private companion object {
        const val TAG = "OneKeyLogin"
    }
}
