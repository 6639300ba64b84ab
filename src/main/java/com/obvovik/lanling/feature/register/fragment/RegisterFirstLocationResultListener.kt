/*
 * Ignores the received message and reports city confirmation as false to the first registration
 * fragment.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.RegisterFirstFragment

class RegisterFirstLocationResultListener(private val fragment: RegisterFirstFragment) : (String) -> Unit {

    override fun invoke(message: String) {
        fragment.reportCityConfirm(false)
    }
}
