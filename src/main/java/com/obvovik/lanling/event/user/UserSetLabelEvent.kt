/*
 * Response event with no fields of its own beyond the base JSON event.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserSetLabelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
