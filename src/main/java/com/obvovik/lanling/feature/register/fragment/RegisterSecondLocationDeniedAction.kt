/*
 * Posts city confirmation as false through RegisterSecondFragment's static call for this fragment.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.RegisterSecondFragment

class RegisterSecondLocationDeniedAction(private val fragment: RegisterSecondFragment) : () -> Unit {
    override fun invoke() {
        RegisterSecondFragment.postRegisterCityConfirm(fragment, false)
    }
}
