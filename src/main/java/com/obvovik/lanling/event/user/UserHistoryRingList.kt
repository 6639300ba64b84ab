/*
 * Turns the "list" array of a ring-history response into RingItem objects, one per JSON element.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent

import app.profile.model.RingItem

import `in`.srain.cube.request.JsonData

class UserHistoryRingList(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val list = jsonData.optJson("list").asList { RingItem(it) }

}
