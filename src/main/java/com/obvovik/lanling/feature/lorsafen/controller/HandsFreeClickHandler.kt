/*
 * Handles a tap on the hands-free toggle by passing the checked state of the voice_hands_free
 * button to CallManager.setProxyActive.
 */
package com.obvovik.lanling.feature.lorsafen.controller

import app.lorsafen.call.LorsaFenCallController
import android.view.View
import com.obvovik.lanling.R
import app.av.call.agora.CallManager
import `in`.srain.cube.views.CheckImageButton

class HandsFreeClickHandler(private val owner: LorsaFenCallController) : (View) -> Unit {
    override fun invoke(it: View) {
        // If the view lookup finds nothing, the ?. chain passes null instead of a boolean.
        CallManager.setProxyActive(owner.activity.findViewById<CheckImageButton>(R.id.voice_hands_free)?.isChecked)
    }
}
