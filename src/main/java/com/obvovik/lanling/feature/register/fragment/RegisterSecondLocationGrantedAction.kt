/*
 * Shows the city picker for the second registration fragment, then posts city confirmation as
 * true.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.RegisterSecondFragment

class RegisterSecondLocationGrantedAction(private val fragment: RegisterSecondFragment) : () -> Unit {
    override fun invoke() {
        RegisterSecondFragment.showCityPicker(fragment)
        RegisterSecondFragment.postRegisterCityConfirm(fragment, true)
    }
}
