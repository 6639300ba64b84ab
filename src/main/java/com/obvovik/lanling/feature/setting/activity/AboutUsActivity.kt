/*
 * About screen showing the app version, an upgrade hint and links to the user and privacy
 * agreements. The hint's text, colour and trailing arrow all follow one cached flag, and the
 * check-upgrade row starts an UpgradeChecker on the IO executor.
 */
package com.obvovik.lanling.feature.setting.activity

import android.os.Bundle
import com.obvovik.lanling.feature.launch.LaunchHelper
import com.obvovik.lanling.feature.upgrade.data.UpgradeData
import com.bellenor.coudui.R
import app.core.ToastHelper
import app.util.KvStore
import feature.upgrade.UpgradeChecker
import app.deeplink.DeepLinkManager
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_about_us.*
import app.threading.AppExecutors

class AboutUsActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_about_us)
        initToolbar()
        title = getString(R.string.about_us_title)
        // The label is a fixed literal and is not read from the installed package.
        version_name.text = "版本号：v3.0.0.300"
        // Reads a flag cached in the default key-value store. When the key is absent the flag is
        // false, and the screen shows the no-upgrade text, the dark colour and no arrow.
        val hasNewVersion = KvStore.MmkvFactory.getDefaultKv().getBoolean("upgrade_need_upgrade", false)
        upgrade_tip.setText(if (hasNewVersion) R.string.setting_about_us_upgrade_tip_need_upgrade else R.string.setting_about_us_upgrade_tip_do_not_need_upgrade)
        upgrade_tip.setTextColor(
            ViewUtils.getColor(if (hasNewVersion) R.color.colorTernary else R.color.colorOnBackgroundDark)
        )
        // Passing 0 for start, top and bottom clears those drawables, and the end arrow appears
        // only when an upgrade is flagged.
        upgrade_tip.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (hasNewVersion) R.drawable.icon_common_arrow_right else 0,
            0
        )
        // Each row is bound only if the layout contains it, and a missing view is skipped without
        // error.
        user_protocol_layout?.let {
            ViewUtils.setClickListener(it) {
                DeepLinkManager.getInstance().openUrl(
                    this,
                    LaunchHelper.userProtocol
                )
            }
        }
        privacy_protocol_layout?.let {
            ViewUtils.setClickListener(it) {
                DeepLinkManager.getInstance().openUrl(
                    this,
                    LaunchHelper.privacyProtocol
                )
            }
        }
        check_upgrade_layout?.let {
            ViewUtils.setClickListener(it) {
                val detail = UpgradeData.instance
                // A mutable reference for the download URL is created and handed to UpgradeChecker
                // along with the shared UpgradeData instance.
                val downloadUrl = Ref.ObjectRef<String>()
                downloadUrl.element = ""
                // The check runs on the IO executor, off the main thread. The Runnable it receives
                // shows a toast saying the app is already the latest version.
                AppExecutors.executeIo(
                    UpgradeChecker(
                        detail,
                        downloadUrl,
                        Runnable {
                            ToastHelper.getInstance().showToast("当前已是最新版本", true)
                        }
                    )
                )
            }
        }
    }
}
