/*
 * Holds one friend row for a positioned list: a User plus an age and a description, read either
 * from the nested "user" JSON object or from an existing User, with view type 0 for every row.
 */
package com.obvovik.lanling.feature.friend.model

import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class FriendItem : ListPositionedItemBase {
    var user: User
    var age: Int? = 0
    var desc: String

    constructor(position: Int, jsonData: JsonData) : super(position) {
        val userJsonData = jsonData.optJson("user")
        user = User.fromJson(userJsonData)
        age = userJsonData.optInt("age")
        desc = userJsonData.optString("desc")
    }

    constructor(position: Int, u: User) : super(position) {
        this.user = u
        try {
            // A null age string gives a null age; a non-numeric one is caught below, and age keeps
            // its initial 0.
            age = if (u.getAge() != null) { Integer.valueOf(u.getAge()) } else { null }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        desc = ""
    }

    override fun getViewType(): Int {
        return 0
    }
}
