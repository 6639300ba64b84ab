/*
 * Handles launch-time setup: privacy consent, the phone-state permission flag, network request
 * parameters and startup component registration, plus the dialogs that ask for consent and
 * permission. Consent is cached in memory in privacyAgreed and persisted in the default key-value
 * store. tryShowPrivacyDialog either calls agreedBefore at once or shows a first dialog; declining
 * it opens showPrivacySecondDialog, where declining again ends the process. initSdks reads the
 * stored phone-state flag when it builds AppInitializer, so that flag must be set before initSdks
 * runs to have any effect.
 */
package com.obvovik.lanling.feature.launch

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.obvovik.base.data.CacheData
import app.core.ComponentManager
import app.core.MemoryTrimListener
import app.util.KvStore
import app.config.ConfigManager
import app.config.PopupConfigInitializer
import app.newtip.cache.NewTipManager
import app.font.HttpConfig
import app.bootstrap.AppInitializer
import app.media.LinkTextHelper
import app.dialog.fragment.ActionDialogFragment
import app.dialog.fragment.PrivacyDialogFragment
import app.network.api.ApiClient
import `in`.srain.cube.util.NetworkStatusManager
import app.util.setClickListener
import com.netease.nimlib.sdk.NIMClient
import com.obvovik.base.AppConfig
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.lanling.BaseApplication
import com.obvovik.lanling.R
import com.obvovik.lanling.common.config.HeaderConfig
import com.obvovik.lanling.data.AppStateData
import com.obvovik.lanling.feature.permission.Permission
import kotlin.system.exitProcess
import app.analytics.Analytics
import startup.AsyncInitializer
import startup.Initializer
import startup.SyncInitializer
import visibility.ActivityVisibilityTracker

/**
 * A singleton, so the cached consent value and the lazy strings are shared by every caller in the
 * process.
 */
object LaunchHelper {

    /**
     * 隐私弹窗是否同意
     * */
    private var privacyAgreed: Boolean? = null

    /**
     * Private and used only when protocolText is built.
     */
    private val permissionProtocol: String by lazy {
        "https://res-cdn.example/h5/protocol/permission.html?appName=coudui&needLogin=false"
    }

    val userProtocol: String by lazy {
        "https://static.example/h5/protocol/user-protocol-coudui.html?needLogin=false"
    }
    val privacyProtocol: String by lazy {
        "https://static.example/h5/protocol/privacy-protocol-coudui.html?needLogin=false"
    }

    /**
     * Markup that tryShowPrivacyDialog passes to LinkTextHelper.setLinkText; it is built once on
     * first access, and each of userProtocol and privacyProtocol is inserted twice.
     */
    val protocolText: String by lazy {
        buildString {
            append("凑对重视与保障您的个人隐私，我们依据最新的监管要求更新了凑对<a style=\"font-weight: bold;\"; href=\"")
            append(userProtocol)
            append("\">【用户协议】</a>和<a style=\"font-weight: bold;\"; href=\"")
            append(privacyProtocol)
            append("")
            append("\n")
            append("")
            append("\n")
            append("2. 为了更好的体验部分功能，您可以自选选择开启所需的权限，您可以在<a style=\"font-weight: bold;\"; href=\"")
            append(permissionProtocol)
            append("")
            append("")
            append("")
            append("")
            append("")
            append("")
            append("")
            append(userProtocol)
            append("\">【用户协议】</a>和<a style=\"font-weight: bold;\"; href=\"")
            append(privacyProtocol)
            append("")
        }
    }

    /**
     * 设置当前隐私政策是否agree
     */
    fun setPrivacyAgreed(agree: Boolean) {
        // Any value differs from an unloaded null cache, so the first call always writes. For
        // example, a null cache and agree = false stores false, and a second false call then does
        // nothing.
        if (agree != privacyAgreed) {
            privacyAgreed = agree
            // Uses the same key that isPrivacyAgreed reads, so the two methods must stay in step.
            val defaultKv = KvStore.MmkvFactory.getDefaultKv()
            defaultKv.putBoolean("key_user_and_privacy_protocol_agree", agree)
            defaultKv.apply()
        }
    }

    /**
     * 初始化全局SDK
     */
    fun setupApplication(
        application: Application,
    ) {
        // Only activities created after this registration are reported to the tracker.
        application.registerActivityLifecycleCallbacks(ActivityVisibilityTracker.instance)
        val applicationContext = application.applicationContext
        NetworkStatusManager.init(applicationContext)

        // These parameters go through ApiClient. The version values are fixed literals here rather
        // than read from the installed package.
        val apiClient = ApiClient.getInstance()
        apiClient.addCommonParam("App-Key", AppConfig.appKey())
        apiClient.addCommonParam("Platform", "android")
        apiClient.addCommonParam("Yanhong-Channel", "coudui")
        apiClient.addCommonParam("Version-Code", 300)
        apiClient.addCommonParam("Version-Name", "3.0.0")
        apiClient.addCommonParam("App-Channel", Analytics.getInstance().getChannel())

        apiClient.addCommonParam("User-Agent", HeaderConfig.userAgent)
    }

    /**
     * 获取隐私政策是否同意
     */
    fun isPrivacyAgreed(): Boolean {
        // Only the first call reads storage, which returns false when the key is absent; later
        // calls use the cached field.
        if (privacyAgreed == null) {
            privacyAgreed = KvStore.MmkvFactory.getDefaultKv()
                .getBoolean("key_user_and_privacy_protocol_agree", false)
        }
        // The elvis fallback keeps the return type non-null.
        return privacyAgreed ?: false
    }

    /**
     * 获取READ_PHONE_STATE权限
     */
    fun hasReadPhoneStatePermission(): Boolean {
        // Defaults to false, so the permission counts as not granted until the positive button in
        // showPhoneStatePermissionDialog stores true.
        return KvStore.MmkvFactory.getDefaultKv().getBoolean("hasReadPhoneStatePermission", false)
    }

    /**
     * Stores a millisecond timestamp when the phone-state dialog is declined; nothing in this
     * object reads it back.
     */
    fun setLastPhoneStatePermissionRequestTime(lastRequestTime: Long) {
        val defaultKv = KvStore.MmkvFactory.getDefaultKv()
        defaultKv.putLong("lastRequestPhoneStatePermissionTime", lastRequestTime)
        defaultKv.apply()
    }

    /**
     * 初始化 Sdks
     */
    fun initSdks(application: Application) {
        val appEngine = ComponentManager.getInstance()
        // Returns without doing anything when the component manager's state is 2 or 3, so
        // components are not registered a second time from those states.
        if (appEngine.state == 2 || appEngine.state == 3) return
        NIMClient.initSDK()
        // Safe cast: if the application is not a BaseApplication, this is null and memory-trim
        // listeners are skipped.
        val app = (application as? BaseApplication)
        // Typed as Any? so unrelated component types can share one list; each one is sorted by
        // interface in the loop below.
        val initialComponent = mutableListOf<Any?>()
        // 缓存组件
        initialComponent.add(CacheData.getInstance())
        // 远程配置组件
        val remoteConfigClient = RemoteConfigClient.getInstance()
        // The loader endpoints are set before the client is queued, so they are in place when
        // appEngine.initialize runs.
        remoteConfigClient.configLoader.hash = HttpConfig.LANLING_REMOTE_CONFIG_GET_REMOTE_CONFIGS
        remoteConfigClient.configLoader.configs = HttpConfig.LANLING_REMOTE_CONFIG_GET_OSS_INFO
        initialComponent.add(RemoteConfigClient.getInstance())
        // app配置信息
        initialComponent.add(
            AppInitializer(
                application,
                hasReadPhoneStatePermission()
            )
        )
        // config 组件
        initialComponent.add(ConfigManager.getInstance())
        initialComponent.add(AppStateData.instance)
        // new tip 组件
        initialComponent.add(NewTipManager)
        initialComponent.add(PopupConfigInitializer.getInstance())
        // The checks are not exclusive, so a component is added to every list whose interface it
        // implements. One that implements none is ignored. Registration follows list order.
        for (component in initialComponent) {
            if (component is SyncInitializer) {
                appEngine.addSyncComponent(component)
            }
            if (component is AsyncInitializer) {
                appEngine.addAsyncComponent(component)
            }
            if (component is Initializer) {
                appEngine.addFinishComponent(component)
            }
            if (app != null && component is MemoryTrimListener) {
                app.memoryListeners.add(component)
            }
        }
        // Runs only after every component has been registered.
        appEngine.initialize(application)
    }

    /**
     * 设置READ_PHONE_STATE权限
     */
    fun setHasReadPhoneStatePermission(hasPermission: Boolean) {
        val defaultKv = KvStore.MmkvFactory.getDefaultKv()
        defaultKv.putBoolean("hasReadPhoneStatePermission", hasPermission)
        defaultKv.apply()
    }

    fun showPhoneStatePermissionDialog(
        ok: () -> Unit,
        cancel: () -> Unit,
        activity: FragmentActivity
    ) {
        // 在页面生命周期作用域内显示弹窗
        activity.lifecycleScope.launchWhenCreated {
            val permission = Permission.defaultPhoneState
            val dialog = ActionDialogFragment()
            // The views are set up in this callback, and each click listener dismisses the dialog
            // it captured.
            dialog.whenViewReady {
                it.findViewById<TextView>(R.id.head1).text = permission.title
                it.findViewById<TextView>(R.id.content).text = permission.content
                it.findViewById<Button>(R.id.buttonPositive).apply {
                    text = ""
                    setClickListener {
                        // The flag is stored before ok runs, so code in ok that calls
                        // hasReadPhoneStatePermission sees true.
                        setHasReadPhoneStatePermission(true)
                        ok.invoke()
                        dialog.dismiss()
                    }
                }
                it.findViewById<Button>(R.id.buttonNegative).apply {
                    text = ""
                    setClickListener {
                        setLastPhoneStatePermissionRequestTime(System.currentTimeMillis())
                        cancel.invoke()
                        dialog.dismiss()
                    }
                }
            }
            dialog.apply {
                // Back press and outside taps cannot close the dialog, so it closes only through
                // one of the two buttons.
                isCancelable = false
                show(
                    activity.supportFragmentManager,
                    null
                )
            }
        }
    }

    fun showPrivacySecondDialog(activity: FragmentActivity, ok: () -> Unit) {
        // 在页面生命周期作用域内显示弹窗
        activity.lifecycleScope.launchWhenCreated {
            val dialog = PrivacyDialogFragment().apply {
                whenViewReady {
                    it.findViewById<TextView>(R.id.head1).text =
                        activity.getString(com.bellenor.coudui.R.string.login_user_and_privacy_second_dialog_protocol_title)
                    it.findViewById<TextView>(R.id.head2).text = "若不同意，凑对将无法为您提供服务"
                    it.findViewById<TextView>(R.id.content).text =
                        """凑对仅会将您的信息用于提供服务和改善体验，我们将全力保障您的信息安全，请同意后使用。
若您不同意本隐私政策，很遗憾我们将无法为您提供完整的产品和服务。""".trimIndent()

                    val buttonPositive: Button = it.findViewById(R.id.buttonPositive)
                    buttonPositive.text =
                        activity.getString(com.bellenor.coudui.R.string.login_user_and_privacy_dialog_protocol_positive_button)
                    buttonPositive.setClickListener {
                        // Has the same effect as agreeing in the first dialog: consent is stored,
                        // then the dialog is dismissed and ok runs.
                        setPrivacyAgreed(true)
                        this@apply.dismiss()
                        ok.invoke()
                    }

                    val buttonNegative: Button = it.findViewById(R.id.buttonNegative)
                    buttonNegative.text = ""
                    buttonNegative.setClickListener {
                        this@apply.dismiss()
                        // exitProcess(0) ends the process, so ok is never invoked on this path and
                        // nothing is stored.
                        exitProcess(0)
                    }
                }
            }
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, null)
        }
    }

    /**
     * 一级弹窗
     */
    fun tryShowPrivacyDialog(activity: FragmentActivity, agreedBefore: () -> Unit, ok: () -> Unit) {
        // When consent is already stored, agreedBefore runs synchronously, no dialog is shown and
        // ok is not called. Otherwise only the dialog path can lead to ok.
        if (isPrivacyAgreed()) return agreedBefore.invoke()
        // 在页面生命周期作用域内显示弹窗
        activity.lifecycleScope.launchWhenCreated {
            val dialog = PrivacyDialogFragment().apply {
                whenViewReady {
                    it.findViewById<TextView>(R.id.head1).text =
                        activity.getString(com.bellenor.coudui.R.string.login_user_and_privacy_dialog_protocol_title)

                    val contentTextView = it.findViewById<TextView>(R.id.content)
                    // protocolText is markup, so it is rendered with links and the common_link
                    // color instead of being set as plain text.
                    LinkTextHelper.setLinkText(
                        contentTextView,
                        protocolText,
                        com.bellenor.coudui.R.color.common_link
                    )

                    val buttonPositive: Button = it.findViewById(R.id.buttonPositive)
                    buttonPositive.text =
                        activity.getString(com.bellenor.coudui.R.string.login_user_and_privacy_dialog_protocol_positive_button)
                    buttonPositive.setClickListener {
                        // Consent is persisted before dismiss and ok, so a later isPrivacyAgreed
                        // call returns true even on a relaunch.
                        setPrivacyAgreed(true)
                        this@apply.dismiss()
                        ok.invoke()
                    }

                    val buttonNegative: Button = it.findViewById(R.id.buttonNegative)
                    buttonNegative.text =
                        activity.getString(com.bellenor.coudui.R.string.login_user_and_privacy_dialog_protocol_negative_button)
                    buttonNegative.setClickListener {
                        this@apply.dismiss()
                        // Declining stores nothing and passes the same ok on, so agreeing in the
                        // second dialog completes the flow just as agreeing here would.
                        showPrivacySecondDialog(activity, ok)
                    }
                }
            }
            dialog.isCancelable = false
            dialog.show(activity.supportFragmentManager, null)
        }
    }
}
