/*
 * Starts third-party SDKs only when privacyAgreed is true. Each step is timed inside one LogEvent,
 * which goes to AppPerformanceLogClient at the end. The steps run in a fixed order: one-key login,
 * DNS resolver, push agent, analytics tracker, anti-fraud, identity verification and ShareTrace.
 * fullInit does two things: it gates the push agent, and when false it tells SmAntiFraud to skip a
 * set of device identifiers. The analytics step connects UTUtil to an EventLogger, builds every
 * report URL from one base, initializes Tracker and logs an app_start event.
 */
package app.bootstrap

import app.analytics.UTUtil
import android.content.Context
import android.os.Bundle
import app.analytics.EventLogger
import app.connection.ConnectionListener
import app.context.CommonHelper
import com.obvovik.base.app.App
import app.net.HttpDnsResolver
import app.push.PushAgentProvider
import cn.net.shoot.sharetracesdk.ShareTrace
import com.alibaba.security.realidentity.RPVerify
import com.bytedance.applog.encryptor.EncryptorUtil
import com.ishumei.smantifraud.SmAntiFraud
import com.obvovik.base.AppConfig
import com.obvovik.base.log.AppPerformanceLogClient
import login.oneclick.OneKeyLoginController
import logging.LogEvent
import push.event.PushEventReceiver
import tracker.sdk.core.Tracker
import tracker.sdk.core.TrackerConfig
import tracker.sdk.core.UrlConfig
import java.util.HashSet

object SdkInitializer {

    @JvmStatic
    fun init(context: Context, privacyAgreed: Boolean, fullInit: Boolean) {
        // When agreement is missing, nothing is initialized and no performance log is written.
        if (!privacyAgreed) {
            return
        }

        val log = LogEvent("init-privacy-async")
        log.beginTiming("total-time")

        log.beginTiming("init-onekey")
        OneKeyLoginController.init(context.getApplicationContext(), LogListener)
        log.endTiming("init-onekey")

        log.beginTiming("init-DnsProxy")
        ConnectionListener.setDnsResolver(HttpDnsResolver())
        log.endTiming("init-DnsProxy")

        // The push agent gets its event listener before start, so events raised during start can
        // reach PushEventReceiver.
        if (fullInit) {
            log.beginTiming("init-pushAgent")
            val pushAgent = PushAgentProvider.getPushAgent()
            pushAgent.setPushEventListener(PushEventReceiver.getInstance())
            pushAgent.start(context)
            log.endTiming("init-pushAgent")
        }

        log.beginTiming("ut-util")

        val analytics = UTUtil.getInstance()
        // The same EventLogger becomes UTUtil's logger, and the casts below depend on
        // analytics.logger still returning an EventLogger.
        val eventLogger = EventLogger().also {
            analytics.setLogger(it)
        }

        val reportUrl = AppConfig.dataRangerReportUrl()
        val builder = UrlConfig.Builder()
        // Every endpoint is reportUrl followed by a fixed /service/2/ path. A base that ends in a
        // slash would therefore produce a double slash.
        builder.deviceRegisterUrl = reportUrl + "/service/2/device_register/"
        builder.appAlertCheckUrl = reportUrl + "/service/2/app_alert_check/"
        builder.attributionDataUrl = reportUrl + "/service/2/attribution_data"
        builder.alinkDataUrl = reportUrl + "/service/2/alink_data"
        builder.appLogUrls = arrayOf(reportUrl + "/service/2/app_log/")
        builder.logSettingsUrl = reportUrl + "/service/2/log_settings/"
        builder.abTestConfigUrl = reportUrl + "/service/2/abtest_config/"
        builder.profileUrl = reportUrl + "/service/2/profile/"

        val sdkConfig = UrlConfig(builder)
        // The tracker takes its event name from the EventLogger, uses no provider, encrypts
        // through EncryptorUtil::a and turns on autoStart and abEnable.
        val config = TrackerConfig(AppConfig.dataRangerAppId(), eventLogger.eventName).apply {
            urlConfig = sdkConfig
            provider = null
            setEncryptor(EncryptorUtil::a)
            autoStart = true
            abEnable = true
        }
        // Tracker is initialized with UTUtil's context rather than the context argument.
        Tracker.init(analytics.getContext(), config)
        // The logger is enabled only after Tracker.init, just before the app_start event is
        // logged.
        eventLogger.enabled = true

        Bundle().apply {
            eventLogger.logEvent("app_start", this)
        }
        (analytics.logger as EventLogger).extras.putString("package_name", "com.bellenor.coudui")
        (analytics.logger as EventLogger).extras.putString("yanhong_channel", "coudui")

        LogEvent.addTag("packageName", "com.bellenor.coudui")

        log.endTiming("ut-util")

        log.beginTiming("init-sm-anti-fraud")
        val option: SmAntiFraud.SmOption = SmAntiFraud.SmOption().apply {
            setOrganization(AppConfig.shumeiOrganization())
            setAppId("")
            setChannel(UTUtil.getInstance().getChannel())
            // Only a partial init restricts collection. A full init leaves the not-collect set
            // unset.
            if (!fullInit) {
                setNotCollect(HashSet<String>().apply {
                    add("imei")
                    add("")
                    add("bssid")
                    add("mac")
                    add("ssid")
                    add("cell")
                })
            }
        }
        SmAntiFraud.create(context, option)
        log.endTiming("init-sm-anti-fraud")

        log.beginTiming("")
        RPVerify.init(context)
        log.endTiming("")

        log.beginTiming("init-request")
        log.endTiming("init-request")

        log.beginTiming("init-ShareTrace")
        // ShareTrace receives the Application from App.getInstance instead of the context
        // argument.
        ShareTrace.init(App.getInstance().getApplication())
        log.endTiming("init-ShareTrace")

        log.endTiming("total-time")
        AppPerformanceLogClient.getInstance().writeLog(log)
    }
}
