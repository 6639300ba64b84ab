/*
 * Reports city confirmation as false to the first registration fragment.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.RegisterFirstFragment

class RegisterFirstLocationDeniedAction(private val fragment: RegisterFirstFragment) : () -> Unit {
    override fun invoke() {
        fragment.reportCityConfirm(false)
    }
}
