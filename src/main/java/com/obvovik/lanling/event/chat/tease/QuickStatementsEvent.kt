/*
 * Treats the whole JSON response as an array and maps each element, in order, to a statement item.
 */
package com.obvovik.lanling.event.chat.tease

import com.obvovik.base.event.BaseJsonEvent

import statement.item.StatementItem

import app.util.ListUtil

import `in`.srain.cube.request.JsonData

class QuickStatementsEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val list = ListUtil.convertToList(jsonData.toList()) { itemData -> StatementItem(itemData) }
}
