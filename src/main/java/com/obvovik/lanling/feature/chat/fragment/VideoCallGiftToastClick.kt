/*
 * Click handler for the video call gift hint: it only shows the gift-request toast and sends no
 * request.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.view.View
import app.core.ToastHelper
import com.bellenor.coudui.R

object VideoCallGiftToastClick : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    ToastHelper.getInstance().showToast(R.string.video_give_me_some_gifts_i_may_answer_your_call)
                
    }
}
