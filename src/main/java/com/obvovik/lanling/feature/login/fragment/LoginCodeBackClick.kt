/*
 * Posts a back-click event for the code screen whenever the bound view is clicked.
 */
package com.obvovik.lanling.feature.login.fragment

import android.view.View
import com.obvovik.lanling.event.login.LoginCodeClickBackEvent

class LoginCodeBackClick : (View) -> Unit {

    override fun invoke(view: View) {
        LoginCodeClickBackEvent().post()
    }

}
