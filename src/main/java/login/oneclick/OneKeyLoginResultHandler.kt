/*
 * Handles the one-key auth result. On code 1000 it reads the carrier token from the JSON result,
 * reports success to the listener and sends the token to the server. The server's reply is handled
 * as a LoginEvent in OneKeyLoginController under loginRequestTag. Four listed failure codes reach
 * the listener as errors and are logged under oneclick_SDK_result.
 */
package login.oneclick

import android.util.Log
import androidx.core.os.bundleOf
import app.font.ApiUrls
import app.net2.RequestBuilder
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.lanling.event.login.LoginEvent
import app.analytics.Analytics
import common.callback.OneKeyLoginListener
import app.login.request.OneClickLoginCallback
import org.json.JSONException
import org.json.JSONObject

/*
 * One-tap login result callback: on success sends the carrier token to the server.
 */
class OneKeyLoginResultHandler(private val authListener: OneKeyLoginListener) : onekey.listener.OneKeyLoginListener {

    override fun onLoginResult(code: Int, result: String?) {
        if (code == 1000) {
            try {
                val accessToken = JSONObject(result).optString("token")
                // optString gives an empty string for a missing key, so a result without a token
                // fails here before any request is sent.
                if (accessToken == null || accessToken.length == 0) {
                    authListener.onError(Exception("can't one key login"))
                    return
                }
                Log.d("OneKeyLoginController", "start one key")
                // onSuccess fires once the token is obtained, before the server answers. The
                // server outcome is handled separately by the controller.
                authListener.onSuccess()
                val requestTag = OneKeyLoginController.loginRequestTag
                val builder = RequestBuilder.create(LoginEvent::class.java)
                builder.requestData.setRequestUrl(ApiUrls.oneKeyLoginUrl)
                builder.request.setPostEventWhenFail(true)
                builder.requestData.addQueryData("token", accessToken)
                builder.requestData.addQueryData("deviceId", SmAntiFraud.getDeviceId())
                builder.requestData.addQueryData("bytedanceDeviceId", Analytics.getInstance().getBytedanceDeviceId(""))
                builder.request.setRequestHandler(OneClickLoginCallback(requestTag))
                builder.request.enqueue()
                val bundle = bundleOf("action_result" to "0")
                Analytics.getInstance().tracker?.logEvent("oneclick_SDK_result", bundle)
                Analytics.getInstance().flush()
            } catch (e: JSONException) {
                e.printStackTrace()
                authListener.onError(Exception("can't one key login"))
            }
        } else if (code == 1003 || code == 1014 || code == 1019 || code == 1023) {
            authListener.onError(Exception(result))
            val bundle = bundleOf("action_result" to code.toString())
            Analytics.getInstance().tracker?.logEvent("oneclick_SDK_result", bundle)
            Analytics.getInstance().flush()
        }
    }
}
