/*
 * Stateless object handler that asks the call proxy to switch camera.
 */
package app.rallalia.call

import android.view.View
import app.av.call.agora.CallManager

internal object SwitchCameraClick : (View) -> Unit {
    override fun invoke(view: View) {
        CallManager.mProxy.switchCamera()
    }
}
