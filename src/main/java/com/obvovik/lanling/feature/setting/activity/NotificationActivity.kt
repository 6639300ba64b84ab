/*
 * Shows the notification settings screen: a switch for in-app notices that is saved to the server,
 * a warning when the default message channel is off, and entries that open app settings, the
 * battery optimization whitelist and a phone-specific guide. onCreate builds the views and
 * attaches listeners. onStart reloads the switch and the channel warning. onResume refreshes the
 * battery rows and the guide title. The nested ClickHandler sends clicks to app settings or to the
 * battery request by a fixed index.
 */
package com.obvovik.lanling.feature.setting.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.SwitchCompat

import app.font.ApiUrls
import app.permission.dialog.CollectionUtils
import app.base.sheet.ToolbarActivity
import app.context.CommonHelper
import app.track.ClickTracker
import app.util.ViewUtils

import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.user.AppNotificationEvent
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

@Keep
class NotificationActivity : ToolbarActivity() {
    /**
     * The same object is passed as the tag and as the third argument when each notification
     * request is built.
     */
    val requestTag = Any()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.setting_notification_activity)
        initToolbar()
        initView()
        initBind()
        initData()
        // The listener is attached here, before onStart sets isChecked. So if the stored value
        // differs from the switch's current state, that call also fires the listener and sends a
        // request.
        findViewById<SwitchCompat>(id.appNotification)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                ClickTracker.onClick(buttonView)
                // Builds a JSON request whose result is delivered as AppNotificationEvent. It then
                // sets the URL and the "enable" query flag taken from the new switch state.
                val request = CommonHelper.newJsonEventRequest(
                    requestTag,
                    "requestTag",
                    requestTag,
                    AppNotificationEvent::class.java
                )
                request.requestData.setRequestUrl(ApiUrls.APP_NOTIFICATION)
                request.requestData.addQueryData("enable", isChecked)
                request.setPostEventWhenFail(true)
                request.enqueue()
            }
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        // The battery whitelist API needs API level 23. Below that, both rows are made INVISIBLE,
        // so they still take up layout space.
        if (Build.VERSION.SDK_INT >= 23) {
            findViewById<TextView>(id.notification_service_guide_title)?.visibility =
                View.VISIBLE
            findViewById<RelativeLayout>(id.notification_battery_layout)?.visibility =
                View.VISIBLE
            // The tip reads "已开启" when the app is already exempt from battery optimizations,
            // otherwise "未开启". It is recomputed on every resume, so it reflects a change made in
            // system settings after returning.
            findViewById<TextView>(id.notification_battery_tip)?.text =
                if (isIgnoringBatteryOptimizations()) "已开启" else "未开启"
        } else {
            findViewById<TextView>(id.notification_service_guide_title)?.visibility =
                View.INVISIBLE
            findViewById<RelativeLayout>(id.notification_battery_layout)?.visibility =
                View.INVISIBLE
        }
        // 更新通知开启指引
        updateNotificationGuideLayout()
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        updateNotificationStatus()
    }

    private fun initBind() {
        // Index 0 opens app settings and index 1 starts the battery whitelist request, as handled
        // in ClickHandler.
        findViewById<RelativeLayout>(id.notification_settings_layout).setOnClickListener(ClickHandler(0, this))
        findViewById<RelativeLayout>(id.notification_battery_layout)?.setOnClickListener(ClickHandler(1, this))
        findViewById<RelativeLayout>(id.notification_customize_layout)?.let { layout ->
            ViewUtils.setOnClick(layout) {
                Router.getInstance().openNotificationGuide(
                    this,
                    "setting_push_instruction",
                    NotificationGuideActivity.TYPE_NOTIFICATION
                )
            }
        }
    }

    private fun initData() {
        // Runs once in onCreate. onResume later resets this title's visibility with a threshold of
        // 23, so on API 24 or 25 it ends up VISIBLE, not GONE.
        var support = Build.VERSION.SDK_INT >= 26
        findViewById<TextView>(id.notification_service_guide_title).visibility =
            if (support) View.VISIBLE else View.GONE
    }

    private fun initView() {
        setTitle(getString(R.string.setting_notification_title))
        findViewById<TextView>(id.notification_battery_switch_title).text = "电池优化白名单"
    }

    /**
     * PowerManager.isIgnoringBatteryOptimizations exists only from API 23. Every caller here is
     * behind a check for SDK 23.
     */
    private fun isIgnoringBatteryOptimizations(): Boolean {
        var power =
            ViewUtils.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        return power.isIgnoringBatteryOptimizations(ViewUtils.getAppContext().packageName)
    }

    /**
     * If the app is already exempt, this opens the general optimization list. Otherwise it asks
     * the system to exempt this package, via a "package:" URI. Any exception, such as no activity
     * handling the intent, is printed and ignored.
     */
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent: Intent
            if (isIgnoringBatteryOptimizations()) {
                intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            } else {
                intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:$packageName")
            }
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateNotificationStatus() {
        // The warning is hidden only when the default channel in the default group is enabled.
        val enableNotificationCompat = CollectionUtils.isChannelsEnabled(
            this,
            "notification_group_id_default",
            arrayOf("channel_id_default_message")
        )
        val mType = UserExtra.getInstance().baseSetting.appInnerNoticeSwitch
        findViewById<TextView>(id.notification_disable_tip).visibility = if (enableNotificationCompat) View.GONE else View.VISIBLE
        // The switch shows the stored appInnerNoticeSwitch value, not the system channel state.
        findViewById<SwitchCompat>(id.appNotification).isChecked = mType
    }

    private fun updateNotificationGuideLayout() {
        findViewById<RelativeLayout>(id.notification_customize_layout).visibility = View.VISIBLE
        // The manufacturer string is lowercased before matching, so "Xiaomi" matches "xiaomi". Any
        // maker outside the four named cases gets the generic title.
        when (Build.MANUFACTURER.toString().toLowerCase()) {
            "xiaomi" -> findViewById<TextView>(id.notification_customize_title).text =
                "小米手机通知权限开启指引"
            "huawei" -> findViewById<TextView>(id.notification_customize_title).text =
                "华为手机通知权限开启指引"
            "oppo" -> findViewById<TextView>(id.notification_customize_title).text =
                "OPPO手机通知权限开启指引"
            "vivo" -> findViewById<TextView>(id.notification_customize_title).text =
                "VIVO手机通知权限开启指引"
            else -> findViewById<TextView>(id.notification_customize_title).text =
                "手机通知权限开启指引"
        }
    }

    /**
     * index picks the action. activity must be a NotificationActivity or the cast throws. Any
     * index other than 0 or 1 throws NullPointerException.
     */
    class ClickHandler(val index: Int, val activity: Any?) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    ClickTracker.onClick(v)
                    Router.getInstance()
                        .openAppSettings(activity as com.obvovik.lanling.feature.setting.activity.NotificationActivity)
                }
                1 -> {
                    ClickTracker.onClick(v)
                    // On older devices this click is tracked but does nothing else.
                    if (Build.VERSION.SDK_INT >= 23) {
                        (activity as NotificationActivity).requestIgnoreBatteryOptimizations()
                    }
                }
                else -> throw NullPointerException()
            }
        }

    }
}
