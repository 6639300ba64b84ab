/*
 * Marks a dismiss-relation response and adds no fields to the base event.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class UserDismissRelation(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

}
