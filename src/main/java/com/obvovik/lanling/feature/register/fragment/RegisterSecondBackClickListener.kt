/*
 * Posts a new RegisterSecondBackButtonClickEvent on every click, leaving the response to whatever
 * receives it.
 */
package com.obvovik.lanling.feature.register.fragment

import android.view.View
import com.obvovik.lanling.event.register.RegisterSecondBackButtonClickEvent

object RegisterSecondBackClickListener : (View) -> Unit {

    override fun invoke(view: View) {
        RegisterSecondBackButtonClickEvent().post()
    }
}
