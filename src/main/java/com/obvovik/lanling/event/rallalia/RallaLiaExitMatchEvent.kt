/*
 * Wraps a JSON reply without reading any field of its own.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RallaLiaExitMatchEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData)
