/*
 * An entry-effect item: all the BaseDressBean fields plus backgroundImg, read from the same JSON
 * object.
 */
package com.obvovik.lanling.feature.prirolio.bean

import com.obvovik.lanling.feature.prirolio.base.BaseDressBean

import `in`.srain.cube.request.JsonData

class SpecialEffectBean(jsonData: JsonData, wearStatus: Boolean) : BaseDressBean(jsonData, wearStatus) {
    val backgroundImg = jsonData.optString("backgroundImg")
}
