/*
 * Serializable event that turns its JSON response into a list of DressTypeBean entries as it is
 * constructed.
 */
package com.obvovik.lanling.event.prirolio

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.prirolio.bean.DressTypeBean
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import app.support.kotlin.ext.mapItems

class PriroLioTypeListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag,jsonData), Serializable{
    /**
     * Each item under the "list" child becomes a DressTypeBean via mapItems, and the results are
     * copied into a new ArrayList that stays nullable and reassignable.
     */
    var dressList : ArrayList<DressTypeBean>? = ArrayList(jsonData.optJson("list").mapItems { DressTypeBean(it) })
}
