/*
 * Parses a mic queue response. Identity and state come from the extension object. Each waitList
 * entry becomes a MicQueueMember that uses its list index as its position. Every member gets the
 * same queue-level identity, not one of its own.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.base.model.User

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

import java.io.Serializable
import java.util.Locale

class RoomQueue(jsonData: JsonData) {

    /**
     * Lowercased with the default locale so that it can equal RoomRole names such as owner and
     * administrator in canBeOpSeat.
     */
    @JvmField
    val identity: String =
        jsonData.optJson("extension").optString("identity").lowercase(Locale.getDefault())

    @JvmField
    val waitList: List<MicQueueMember>

    @JvmField
    val state = jsonData.optJson("extension").optString("state")

    @JvmField
    val selfInfo: SelfInfo

    class MicQueueMember(
        val user: User,
        val identity: String,
        position: Int
    ) : ListPositionedItemBase(position), Serializable {

        override fun getViewType(): Int = 0

        /**
         * True when identity matches the owner or administrator role name; for example, owner
         * gives true and member gives false.
         */
        fun canBeOpSeat(): Boolean {
            return identity == RoomRole.OWNER.roleName || identity == RoomRole.ADMINISTRATOR.roleName
        }

    }

    init {
        val mWaitList = jsonData.optJson("waitList")
        // Each element comes with its index. identity is already set here because property
        // initializers and init blocks run in textual order.
        waitList = ViewUtils.mapJsonListIndexed(mWaitList) { o1, o2 ->
            val user = User.fromJson(o1 as JsonData)
            val intValue = o2 as Int
            MicQueueMember(user, identity, intValue)
        }

        selfInfo = SelfInfo(jsonData.optJson("selfInfo"))
    }
}
