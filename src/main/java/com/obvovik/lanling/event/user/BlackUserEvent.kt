/*
 * Response event that adds no fields beyond its request tag and JSON.
 */
package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class BlackUserEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
