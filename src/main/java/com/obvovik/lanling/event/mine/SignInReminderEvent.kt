/*
 * Carries only the request tag and raw payload, with no parsed fields.
 */
package com.obvovik.lanling.event.mine

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class SignInReminderEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
