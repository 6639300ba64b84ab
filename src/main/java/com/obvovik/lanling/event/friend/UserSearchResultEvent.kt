/*
 * Wraps a user search response and converts the whole JSON body into a User when the event is
 * constructed.
 */
package com.obvovik.lanling.event.friend

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class UserSearchResultEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val user = User.fromJson(jsonData)
}
