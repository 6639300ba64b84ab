/*
 * Forwards any click to LoginCodeFragment.resendCode with the fragment given at construction.
 */
package com.obvovik.lanling.feature.login.fragment

import android.view.View
import app.login.code.LoginCodeFragment

class LoginCodeResendClick(private val fragment: LoginCodeFragment): (View) -> Unit {

    override fun invoke(view: View) {
        LoginCodeFragment.resendCode(fragment)
    }

}
