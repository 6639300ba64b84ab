/*
 * Serializable event wrapping a JSON response and request tag, adding no fields of its own.
 */
package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class PriroLioStateChangeEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData), Serializable{

}
