/*
 * Has the same fields and behaviour as BaseDressBean. MyMountRequest builds one for each list
 * entry.
 */
package com.obvovik.lanling.feature.prirolio.bean

import com.obvovik.lanling.feature.prirolio.base.BaseDressBean

import `in`.srain.cube.request.JsonData

class MyMountBean(jsonData: JsonData, wearStatus: Boolean) : BaseDressBean(jsonData, wearStatus)
