/*
 * Reads an account's status, disable message, appeal link and unlock time from JSON, and stores a
 * fixed label as the unlock time when that field is empty.
 */
package app.account.status

import `in`.srain.cube.request.JsonData

class AccountStatus(jsonData: JsonData) {
    val status = jsonData.optString("status")
    val disableMessage = jsonData.optString("disableMessage")
    val appealUrl = jsonData.optString("appealUrl")

    var unlockTime = jsonData.optString("unlockTime").let {
        if (it.isEmpty()) {
            "永久封禁"
        } else {
            jsonData.optString("unlockTime")
        }
    }
}
