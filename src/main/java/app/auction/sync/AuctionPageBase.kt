/*
 * Base for every auction sync page. It reads eventTime (default 0), step and a syncInfo block from
 * the page JSON, and each subclass fixes the type string. SyncInfo keeps one event time for each
 * recognised key, and AuctionSyncDispatcher compares these times with the eventTime of incoming
 * pages.
 */
package app.auction.sync

import app.permission.dialog.CollectionUtils
import `in`.srain.cube.request.JsonData

abstract class AuctionPageBase(val json: JsonData) {

    val eventTime: Long
    val step: String

    abstract val type: String
    val syncInfo: SyncInfo

    init {
        eventTime = json.optLong("eventTime", 0)
        syncInfo = SyncInfo(json.optJson("syncInfo"))
        step = json.optString("step")
    }

    class SyncInfo(val syncInfoJson: JsonData) {
        val eventTimes: MutableMap<String, Long> = mutableMapOf()

        init {
            // Every recognised key gets its own event time from syncInfo; unknown keys are
            // dropped.
            for (key in syncInfoJson.optMapOrNew().keys()) {
                if (syncKeys.contains(key)) {
                    eventTimes[key] = syncInfoJson.optLong(key)
                }
            }
        }
    }

    companion object {
        /**
         * auctionSync is not in this set, so that type never gets an entry in eventTimes.
         */
        val syncKeys: Set<String> = CollectionUtils.toSet(
            arrayOf(
                "auctioneer",
                "auctionedUser",
                "auctionItems",
                "auctionBoard",
                "auctionResult"
            )
        )

    }
}
