/*
 * Constructing this event has a side effect: its payload replaces the preference on the shared
 * UserExtra instance, as a UserFilter.
 */
package com.obvovik.lanling.event.main

import app.profile.model.UserFilter
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import `in`.srain.cube.request.JsonData

class ResetPreferenceEvent(requestTag: Any, jsonData: JsonData): BaseJsonEvent(requestTag, jsonData) {

    init {
        UserExtra.getInstance().preference = UserFilter(jsonData)
    }
}
