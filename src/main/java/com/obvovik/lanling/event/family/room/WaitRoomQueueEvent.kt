/*
 * Parses the mic wait queue: identity and state come from the "extension" object, and each
 * "waitList" entry becomes a MicQueueMember along with its list position. Every member receives
 * the same identity, so canOpSeat and each member's canBeOpSeat give the same answer within one
 * event.
 */
package com.obvovik.lanling.event.family.room

import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase
import java.io.Serializable
import io.reactivex.functions.BiFunction

class WaitRoomQueueEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val identity: String

    val waitList: List<MicQueueMember>

    val state: String

    init {
        // identity has to be assigned before waitList is mapped, because every member is built
        // with it.
        identity = jsonData.optJson("extension").optString("identity")
        waitList = ViewUtils.mapIndexed(jsonData.optJson("waitList"), BiFunction<JsonData, Int, MicQueueMember> { itemData, position ->
            val user = User.fromJson(itemData)
            MicQueueMember(user, identity, position)
        })
        state = jsonData.optJson("extension").optString("state")
    }

    companion object {
        /**
         * These are the expected values of state.
         */
        const val QUEUE_STATE_DISABLE = "disable"
        const val QUEUE_STATE_ENABLE = "enable"
    }

    /**
     * Returns true only when identity matches the OWNER or CO_OWNER role name.
     */
    fun canOpSeat(): Boolean {
        return (identity == FamilyRole.OWNER.roleName || identity == FamilyRole.CO_OWNER.roleName)
    }

    class MicQueueMember(val user: User, val identity: String, position: Int) : ListPositionedItemBase(position), Serializable {
        fun canBeOpSeat(): Boolean {
            return (identity == FamilyRole.OWNER.roleName || identity == FamilyRole.CO_OWNER.roleName)
        }

        override fun getViewType(): Int {
            return 0
        }
    }
}
