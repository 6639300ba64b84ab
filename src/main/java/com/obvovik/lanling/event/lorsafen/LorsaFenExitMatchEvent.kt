/*
 * Wraps a JSON response as is; it parses no fields beyond the base event.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class LorsaFenExitMatchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
}
