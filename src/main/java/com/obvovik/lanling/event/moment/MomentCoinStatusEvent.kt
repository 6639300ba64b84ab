/*
 * Reads one hadFinish flag and, unlike its neighbours, keeps no request tag.
 */
package com.obvovik.lanling.event.moment

import `in`.srain.cube.request.JsonData

class MomentCoinStatusEvent(jsonData: JsonData) {
    var hadFinish  = false

    init {
        hadFinish = jsonData.optBoolean("hadFinish")
    }
}
