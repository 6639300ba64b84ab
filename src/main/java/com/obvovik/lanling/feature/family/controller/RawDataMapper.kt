/*
 * Stateless RxJava mapper that wraps each raw JsonData item in a CommonActivityItem, for use with
 * map over a stream.
 */
package com.obvovik.lanling.feature.family.controller

import app.activity.model.CommonActivityItem

import `in`.srain.cube.request.JsonData

import io.reactivex.functions.Function

/**
 * Maps raw JsonData items to CommonActivityItem.
 */
object RawDataMapper : Function<JsonData, CommonActivityItem> {
    override fun apply(rawData: JsonData): CommonActivityItem =
        CommonActivityItem(rawData)
}
