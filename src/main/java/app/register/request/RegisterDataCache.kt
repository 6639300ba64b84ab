/*
 * Reads register_data from UTUtil once, at construction. isTypeA compares it with type_a.
 */
package app.register.request

import app.analytics.UTUtil

class RegisterDataCache {
    var registerData: String = ""
    fun isTypeA(): Boolean {
        return "type_a" == registerData
    }

    init {
        this.registerData = UTUtil.getInstance().getValue("register_data", "") as String
    }
}
