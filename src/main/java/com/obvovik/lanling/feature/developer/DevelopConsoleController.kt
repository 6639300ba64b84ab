/*
 * Wires the developer console buttons: a QR scanner launch gated by EnvConfig.debug, an
 * environment picker, a remote config fetch, and a dump of tracked activity and fragment names.
 * The controller looks up its views at construction, so the activity's content must already
 * contain them. The picker passes the controller to EnvSwitchDialogListener, and the activity is
 * bound to the event bus with DevModeLogoutHandler.
 */
package com.obvovik.lanling.feature.developer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.base.sheet.BaseActivity
import app.base.sheet.BaseFragment2
import app.developer.console.DevModeLogoutHandler
import app.developer.console.EnvSwitchDialogListener
import app.util.appContext
import app.util.setOnClick
import com.obvovik.base.AppConfig
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router
import framework.base.app.config.EnvConfig
import androidx.fragment.app.FragmentActivity

class DevelopConsoleController constructor(val mActivity: FragmentActivity) {

    /**
     * One selectable backend environment; host defaults to a string built from env, so each entry
     * needs only its name and netbaseKey.
     */
    data class Env(
        val env: String,
        val netbaseKey: String,
        val host: String = "api-$env.service.example"
    )

    companion object {
        private val oldEnvMap = mapOf("dev" to AppConfig.neteaseDevAppKey(), "dev02" to AppConfig.neteaseDevAppKey(), "test" to AppConfig.neteaseQaAppKey())
        /**
         * Keys 0 to 9 are inserted in order and both mapOf and LinkedHashMap keep it, so position
         * i in ITEMS matches key i; for example, index 5 is test01.
         */
        val NEW_ENV_MAP by lazy {
            LinkedHashMap(
                mapOf(0 to Env("dev01", AppConfig.neteaseDevAppKey()), 1 to Env("dev02", AppConfig.neteaseDevAppKey()), 2 to Env("dev03", AppConfig.neteaseDevAppKey()), 3 to Env("dev04", AppConfig.neteaseDevAppKey()), 4 to Env("dev05", AppConfig.neteaseDevAppKey()), 5 to Env("test01", AppConfig.neteaseQaAppKey()), 6 to Env("test02", AppConfig.neteaseQaAppKey()), 7 to Env("test03", AppConfig.neteaseQaAppKey()), 8 to Env("test04", AppConfig.neteaseQaAppKey()), 9 to Env("test05", AppConfig.neteaseQaAppKey()))
            )
        }
        /**
         * Dialog labels built once, on first use, from the env names in map order.
         */
        private val ITEMS by lazy {
            val ans = mutableListOf<CharSequence>()
            ans += NEW_ENV_MAP.entries.map { it.value.env }
            ans
        }

        // Copies the tracked activity and fragment names to the clipboard and prints them.
        @JvmStatic
        private fun dumpComponents(controller: DevelopConsoleController) {
            // Each section is a count header, then one name per line, then a blank line; with
            // activities A and B this yields 'Activities total: 2', ' A' and 'B'.
            var totals = StringBuilder("Activities total: ").append(BaseActivity.activityNameSet.size)
                .append("\n ")
            for (x in BaseActivity.activityNameSet) {
                totals = totals.append(x)
                totals = totals.append("\n")
            }
            totals = totals.append('\n')
            var totalf = StringBuilder("Fragments total: ").append(BaseFragment2.tags.size)
                .append("\n ")
            for (x in BaseFragment2.tags) {
                totalf = totalf.append(x)
                totalf = totalf.append("\n")
            }
            totalf = totalf.append('\n')
            val developDump = totals.toString() + totalf.toString()
            if (developDump != null) {
                // The safe cast and this?. skip the clipboard write if the service is not a
                // ClipboardManager; the text is still printed below.
                with(appContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager) {
                    this?.setPrimaryClip(ClipData.newPlainText("label", developDump))
                }
            }
            print(developDump)
        }
    }

    val lock = Any()
    var text: String = ""
    var lastText: String = ""

    init {
        // Inside this block, this is the activity, so setTitle and the event bus binding apply to
        // it, while this@DevelopConsoleController refers to the controller.
        with(mActivity) {
            setTitle("HomeBrew Club")
            mActivity.findViewById<TextView>(R.id.develop_console_scan_qr).setOnClick {
                val router = Router.getInstance()
                // When EnvConfig.debug is false, the tap does nothing.
                if (EnvConfig.debug) {
                    router.openActivityOf(mActivity, DevelopConsoleScanQrActivity::class.java)
                }
            }
            mActivity.findViewById<TextView>(R.id.environment).setOnClick {

                AlertDialog.Builder(mActivity).setItems(ITEMS.toTypedArray(), EnvSwitchDialogListener(this@DevelopConsoleController)).show()
            }
            mActivity.findViewById<TextView>(R.id.remote_config).setOnClick {
                RemoteConfigClient.getInstance().fetchRemote()
            }

            mActivity.findViewById<Button>(R.id.dump_components).setOnClick {
                dumpComponents(this@DevelopConsoleController)
            }
            AppEventBus.bindContainerAndHandler(this, DevModeLogoutHandler(this@DevelopConsoleController))
        }
    }

}
