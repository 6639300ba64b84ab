/*
 * Builds a list of ChestReceiveInfo objects from the reply's list array through
 * ViewUtils.mapJsonList, one per JSON element, once at construction.
 */
package com.obvovik.lanling.event.family

import app.util.ViewUtils

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

import io.reactivex.functions.Function

class ChestReceiveRecordEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val list = ViewUtils.mapJsonList(jsonData.optJson("list")) { ChestReceiveInfo(it) }

}
