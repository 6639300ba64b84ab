/*
 * Click handler, shared as one object, that opens the login screen.
 */
package com.obvovik.lanling.feature.login

import android.view.View
import com.obvovik.lanling.router.Router

internal object OpenLoginAuthClick : (View) -> Unit {
    override fun invoke(view: View) {
        Router.getInstance().openLogin()
    }
}
