/*
 * Event that bundles a pay way string, JSON parameters and a JsCallback, each of which may be
 * null.
 */
package com.obvovik.lanling.event.web

import com.obvovik.base.event.BaseEvent
import app.web.bridge.js.JsCallback
import `in`.srain.cube.request.JsonData

class WebPayGetTransactionEvent(val payWay: String?, val params: JsonData?, val jsCallback: JsCallback?) :
        BaseEvent()
