/*
 * Asks the first registration fragment to fetch the location, then reports city confirmation as
 * true.
 */
package com.obvovik.lanling.feature.register.fragment

import app.register.RegisterFirstFragment

class RegisterFirstLocationGrantedAction(private val fragment: RegisterFirstFragment) : () -> Unit {
    override fun invoke() {
        fragment.fetchLocation()
        fragment.reportCityConfirm(true)
    }
}
