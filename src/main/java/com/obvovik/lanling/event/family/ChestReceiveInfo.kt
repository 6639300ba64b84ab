/*
 * One chest receive record entry: a name and a coin value, both kept as strings.
 */
package com.obvovik.lanling.event.family

import `in`.srain.cube.request.JsonData

class ChestReceiveInfo constructor(val jsonData: JsonData) {

    val name = jsonData.optString("name")
    val coin = jsonData.optString("coin")

}
