/*
 * Stores an intimacy upgrade tip from a push in the user key-value store, keyed by the other
 * party's uid. It then posts an IntimacyUpgradeShowTipEvent that carries no data, so listeners
 * have to read the tip back from storage.
 */
package app.push.handler

import app.context.CommonHelper
import app.serverpush.event.ServerPushEvent
import app.ui.common.UserSession
import app.util.KvStore
import com.obvovik.lanling.event.chat.intimacy.IntimacyUpgradeShowTipEvent
import `in`.srain.cube.request.JsonData

class IntimacyUpgradeTipTask(jsonData: JsonData) : ServerPushEvent(jsonData) {

    private val guard: JsonData?
    private val fromUid: String
    private val toUid: String
    private val tip: String

    init {
        // fromUid, toUid and tip all come from the guard object, not from the top level of the
        // push.
        var data = jsonData.optJson("guard")
        guard = data
        fromUid = data.optString("fromUid")
        toUid = data.optString("toUid")
        tip = data.optString("tip")
    }

    override fun onEventReceived() {
        // The tip is stored under the uid of the other party
        val uid = if (UserSession.instance.isCurrentUser(fromUid)) toUid else fromUid
        val key = CommonHelper.concatTwoStrings("key_intimacy_board_tip", uid)
        val showKey = CommonHelper.concatTwoStrings("key_show_intimacy_board_tip", uid)
        val user = KvStore.MmkvFactory.getUserKv()
        // If getUserKv returns null, nothing is stored, yet the event is still posted and the
        // receipt still sent.
        user?.putBoolean(showKey, true)
        val kv = KvStore.MmkvFactory.getUserKv()
        kv?.putString(key, tip)
        IntimacyUpgradeShowTipEvent().post()
        sendReceipt()
    }
}
