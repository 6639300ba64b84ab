/*
 * Handles a pick from the environment list. It looks up the index in NEW_ENV_MAP and shows a
 * warning that compares the current and target host and IM key. Confirm goes to
 * EnvConfirmDialogListener and Cancel goes to NoopDialogListener.
 */
package app.developer.console

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.font.ApiUrls
import app.im.chatroom.nim.NimChatService
import app.track.ClickTracker
import app.util.ViewUtils
import com.obvovik.lanling.feature.developer.DevelopConsoleController

class EnvSwitchDialogListener(private val controller: DevelopConsoleController) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ClickTracker.track(dialog, which)
        // An index with no entry in the map returns with no dialog and no stored value.
        val envData = DevelopConsoleController.NEW_ENV_MAP[which] ?: return
        val host = envData.host
        val netbaseKey = envData.netbaseKey
        val builder = AlertDialog.Builder(controller.mActivity).setTitle("警告").setMessage("当前环境：" + ApiUrls.currentHost + "\n目标环境：" + host + "\n当前 IM_APP_KEY：" + NimChatService.appKey + "\n目标 IM_APP_KEY：" + netbaseKey).setNegativeButton("取消", NoopDialogListener).setPositiveButton("确认", EnvConfirmDialogListener(controller, host, netbaseKey))
        builder.show()
        // The env name is written once the warning is shown, before the user confirms or cancels.
        ViewUtils.sharedPreferences().edit().putString("key_dev_mode_env", envData.env).apply()
    }
}
