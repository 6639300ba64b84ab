/*
 * Ignores the message and posts city confirmation as false for the second registration fragment.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.RegisterSecondFragment

class RegisterSecondLocationResultListener(private val fragment: RegisterSecondFragment) : (String) -> Unit {

    override fun invoke(message: String) {
        RegisterSecondFragment.postRegisterCityConfirm(fragment, false)
    }
}
