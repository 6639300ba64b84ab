/*
 * Shows a help page for enabling notifications or another permission. The page is chosen by the
 * phone maker and the guide type passed in the launch intent. onCreate reads the type and the
 * "from" source first, logs a page-enter event, and then loads the matching local asset into a
 * WebView. The button leads to notification settings.
 */
package com.obvovik.lanling.feature.setting.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button

import androidx.annotation.Keep

import app.base.sheet.ToolbarActivity
import app.util.ViewUtils

import com.obvovik.lanling.R.id
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R

@Keep
class NotificationGuideActivity : ToolbarActivity() {
    companion object {
        const val TYPE_NOTIFICATION = "0"
        const val TYPE_SYSTEM_ALERT_WINDOW = "1"
    }

    /**
     * This is overwritten in onCreate by the intent extra. If that extra is absent, it becomes
     * null and the non-notification variant is shown.
     */
    var mType: String? = TYPE_NOTIFICATION

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.setting_notification_guide_activity)
        initToolbar()
        val from = intent.getStringExtra("from")
        // This must be read before loadNotificationGuideImage, which branches on it.
        mType = intent.getStringExtra("key_notification_guide_type")

        val event = ViewUtils.createEvent("push_instruction_page_enter")
        // A null or blank "from" extra is reported as "default".
        ViewUtils.putEventParam(
            event,
            "from",
            if (from.isNullOrBlank()) "default" else from
        )
        ViewUtils.sendEvent(event)
        loadNotificationGuideImage()

        ViewUtils.setOnClick(findViewById<Button>(id.button)) {
            Router.getInstance().openNotificationSettings()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadNotificationGuideImage() {
        val webView = findViewById<WebView>(id.web_view)
        val webSettings: WebSettings = webView.settings
        // The guide pages are local HTML assets loaded with JavaScript enabled.
        webSettings.javaScriptEnabled = true

        setTitle(if (mType == TYPE_NOTIFICATION) ViewUtils.getString(R.string.setting_notification_guide_title1) else
            ViewUtils.getString(R.string.setting_notification_guide_title2))
        // The button to open notification settings appears only for TYPE_NOTIFICATION. With type
        // "1" or null, it is GONE and the second title is used.
        findViewById<Button>(id.button).visibility = if (mType == TYPE_NOTIFICATION) View.VISIBLE else View.GONE
        // Each of the four named makers has two assets. Suffix 1 is for TYPE_NOTIFICATION and 2
        // for anything else, so a "huawei" device with a null type loads HUAWEI2.html. Other
        // makers use the UNIVERSAL pages.
        when (Build.MANUFACTURER.toString().toLowerCase()) {
            "xiaomi" -> if (mType == TYPE_NOTIFICATION) findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/XIAOMI1.html") else findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/XIAOMI2.html")
            "huawei" -> if (mType == TYPE_NOTIFICATION) findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/HUAWEI1.html") else findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/HUAWEI2.html")
            "oppo" -> if (mType == TYPE_NOTIFICATION) findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/OPPO1.html") else findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/OPPO2.html")
            "vivo" -> if (mType == TYPE_NOTIFICATION) findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/VIVO1.html") else findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/VIVO2.html")
            else -> if (mType == TYPE_NOTIFICATION) findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/UNIVERSAL1.html") else findViewById<WebView>(id.web_view).loadUrl("file:///android_asset/UNIVERSAL2.html")
        }
    }
}
