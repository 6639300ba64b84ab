/*
 * Adds nothing to BaseDressBean. PriroLioAvatarRequest builds one of these for each list entry.
 */
package com.obvovik.lanling.feature.prirolio.bean

import com.obvovik.lanling.feature.prirolio.base.BaseDressBean

import `in`.srain.cube.request.JsonData

class MyAvatarDressBean(jsonData: JsonData, wearStatus: Boolean) : BaseDressBean(jsonData, wearStatus)
