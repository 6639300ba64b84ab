/*
 * Sets up start-up state for the IM layer. initialize2 hands an InitTask to
 * AppExecutors.executeInit; that task times LogServant setup. The rest of initialize2 then runs in
 * the calling code: it routes SDK logging to a silent logger, starts MMKV, restores the saved user
 * id and token into UserSession, gives LiveManager the application context and app key, and
 * configures NIMClient. MMKV is initialized before UserSession is first touched. The token stored
 * in IMTokenData decides whether NIMClient gets a LoginInfo or null.
 */
package app.bootstrap

import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.context.CommonHelper
import app.im.chatroom.nim.NimProxy
import app.permission.dialog.CollectionUtils
import app.threading.AppExecutors
import app.ui.common.UserSession
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.auth.LoginInfo
import com.tencent.mmkv.MMKV
import com.obvovik.base.log.AppPerformanceLogClient
import com.obvovik.im.data.IMTokenData
import com.obvovik.lanling.live.LiveManager
import app.util.ViewUtils
import java.io.File
import logging.LogEvent
import logging.LogServant
import sdk.logging.LogConfig
import startup.Initializer

class AppInitializer2 : Initializer {
    private val context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * The context parameter is ignored, and LogServant uses the context given to the constructor.
     * Both timings sit inside one LogEvent, which is written to AppPerformanceLogClient only after
     * they end.
     */
    override fun initialize(context: Context?) {
        val log = LogEvent("init-multi-process-async")
        log.beginTiming("total-time")
        log.beginTiming("init-log-servant")
        LogServant.getInstance().initialize(this.context)
        log.endTiming("init-log-servant")
        log.endTiming("total-time")
        AppPerformanceLogClient.getInstance().writeLog(log)
    }

    companion object {
        @JvmStatic
        fun initialize2(context: Context) {
            val initializer = AppInitializer2(context)
            // When LogServant setup finishes compared with the lines below depends on
            // AppExecutors.executeInit.
            AppExecutors.executeInit(InitTask(initializer, context))

            LogConfig.enabled = true
            // Logging stays enabled, but every message goes to NoOpLogger, which discards it.
            LogConfig.logger = NoOpLogger()

            MMKV.initialize(context)
            val session = UserSession.instance
            // If no user id is stored, the default makes userId an empty string rather than null.
            session.userId = ViewUtils.getPrefs().getString("key_user_id", "")

            TextUtils.isEmpty(session.userId)
            val data = session.localData
            session.initDatabases()

            // The raw token_info value is read from the session's local data after initDatabases
            // has run.
            val tokenInfo = data.get("token_info")
            tokenInfo.toString()

            // 初始化token数据
            session.loginState.parse(tokenInfo)

            LiveManager.instance.context = context.getApplicationContext()
            // A null app key becomes an empty string for LiveManager, while SDKOptions below
            // receives the unconverted value.
            LiveManager.instance.appKey = NimProxy.getNeteastAppKey() ?: ""

            val tokenData = IMTokenData.getTokenInfo("")
            // A LoginInfo is built only when the stored token data is not empty; otherwise
            // NIMClient.config receives null credentials.
            val info: LoginInfo? = if (!tokenData.isEmpty()) {
                LoginInfo(
                    tokenData.vendorUid,
                    tokenData.token,
                    NimProxy.getNeteastAppKey()
                )
            } else {
                null
            }
            if (tokenData.isEmpty()) {
                // do nothing
            }

            val sdkOptions = SDKOptions()
            sdkOptions.appKey = NimProxy.getNeteastAppKey()
            // disableAwake is true on API 24 and above and false on older devices.
            sdkOptions.disableAwake = Build.VERSION.SDK_INT >= 24
            val logRoot = CollectionUtils.getExternalDir(context, true)
            sdkOptions.sdkStorageRootPath = CommonHelper.appendTwoStrings(
                StringBuilder().append(logRoot).append(File.separator).append(""),
                File.separator,
                ""
            )
            sdkOptions.enableForegroundService = true
            sdkOptions.sessionReadAck = true
            // The call reads info and sdkOptions as they stand here, so every option must be set
            // before it.
            NIMClient.config(context, info, sdkOptions)
        }
    }
}
