package com.obvovik.lanling.feature.lorsafen.controller

import android.view.View
import m1.a.a.a.i

class ShrinkClickHandler(private val owner: LorsaFenCallViewController) : (View) -> Unit {
    override fun invoke(it: View) {
        // The shrink event is logged before the overlay opens.
        i.d().b("voice_call_shrink")
        owner.openOverlayOrReturn()
    }
}
