/*
 * Turns a JSON response into intimacy info plus one rules entry per levelData item, each built
 * with that item's index.
 */
package com.obvovik.lanling.event.chat.intimacy

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.chat.model.intimacy.IntimacyRules
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy

import app.util.ListUtil

import `in`.srain.cube.request.JsonData

class IntimacyRulesEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData){
    val intimacyInfo = Intimacy(jsonData.optJson("intimacyInfo"))
    /**
     * Each entry reads totalNum and level from intimacyInfo; Kotlin runs property initializers in
     * declaration order, so intimacyInfo must stay declared above this one.
     */
    val intimacyList: List<IntimacyRules> = ListUtil.convertToListWithIndex(jsonData.optJson("levelData")
        .toList()) { tag, position -> IntimacyRules(intimacyInfo.totalNum,intimacyInfo.level,tag,position) }
}
