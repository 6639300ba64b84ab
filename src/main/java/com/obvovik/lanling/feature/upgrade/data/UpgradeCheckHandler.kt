/*
 * Handles the server's upgrade-check reply. The "data" object is parsed into UpgradeInfo, and the
 * need-upgrade and force flags are stored in the key-value store. If a newer version exists, an
 * upgrade dialog is shown; otherwise the force flag is cleared and the callback runs. A null
 * callback marks an automatic check, which obeys the server's notify flag and a one-day limit,
 * while a non-null callback shows the dialog without those checks.
 */
package com.obvovik.lanling.feature.upgrade.data

import app.upgrade.UpgradeManager
import app.util.KvStore
import feature.upgrade.UpgradeInfo

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

import org.joda.time.DateTime
import org.joda.time.Minutes

class UpgradeCheckHandler(private val alreadyLatestCallback: Runnable?): RequestDefaultHandler<UpgradeInfo, JsonData>() {
    override fun processOriginData(originData: JsonData): UpgradeInfo {
        val json = originData.optJson("data")
        return UpgradeInfo(json)
    }

    override fun onRequestFinish(info: UpgradeInfo) {
        val kv = KvStore.MmkvFactory.getDefaultKv()
        kv.putBoolean("upgrade_need_upgrade", info.hasNewerVersion)
        kv.apply()

        val kv2 = KvStore.MmkvFactory.getDefaultKv()
        kv2.putBoolean("upgrade_force_upgrade", info.force)
        kv2.apply()
        if (info.hasNewerVersion) {
            val manager = UpgradeManager(info)
            // Throttling applies only to checks without a callback.
            if (alreadyLatestCallback == null) {
                if (!manager.upgradeInfo.notify) {
                    return
                } else {
                    // Unless forced, show the dialog at most once a day
                    val lastNotifyOfTimestamp = KvStore.MmkvFactory.getDefaultKv().getLong("upgrade_last_check_upgrade_timestamp", 0)
                    // A stored timestamp of 0 means no time was recorded, so the dialog is shown.
                    // The force flag read here was written from info.force earlier in this call.
                    if (!KvStore.MmkvFactory.getDefaultKv().getBoolean("upgrade_force_upgrade", false) && lastNotifyOfTimestamp != 0L) {
                        val lastDateTime = DateTime(lastNotifyOfTimestamp)
                        val now = DateTime.now()
                        // With 1440 minutes or fewer since the last notice the dialog is skipped,
                        // so 1440 is skipped and 1441 is shown.
                        if (Minutes.minutesBetween(lastDateTime, now).minutes <= 60 * 24) {
                            return
                        }
                    }
                }
            }
            manager.showUpgradeDialog()
        } else {
            // When no newer version exists, the caller is told first, and then any stored force
            // flag is reset.
            alreadyLatestCallback?.run()
            val kv3 = KvStore.MmkvFactory.getDefaultKv()
            kv3.putBoolean("upgrade_force_upgrade", false)
            kv3.apply()
        }
    }
}
