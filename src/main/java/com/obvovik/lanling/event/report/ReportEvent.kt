/*
 * Wraps a report request's JSON reply, adding no fields to BaseJsonEvent.
 */
package com.obvovik.lanling.event.report

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class ReportEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
