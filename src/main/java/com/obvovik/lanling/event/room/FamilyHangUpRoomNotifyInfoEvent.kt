/*
 * Wraps a family hang-up room notify reply, adding nothing to BaseJsonEvent.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyHangUpRoomNotifyInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

}
