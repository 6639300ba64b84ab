/*
 * Wraps the whole response JSON in an AccountStatus model, built in init from the same data the
 * base event receives.
 */
package com.obvovik.lanling.event.login

import app.account.status.AccountStatus
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class LockMessageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val model: AccountStatus

    init {
        // Always constructed, so model is never null.
        model = AccountStatus(jsonData)
    }
}
