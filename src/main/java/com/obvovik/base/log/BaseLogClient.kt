/*
 * Sends LogEvent data to an Aliyun Log Service producer and acts as a LogEvent sink. Construction
 * builds one producer config from the service name, app credentials, packet and persistence limits
 * and fixed device tags. It then creates the producer client from that config and registers the
 * instance with LogEvent under the service name. Each write turns the event's non-null fields into
 * strings and queues them on the client, and the four named aliases all go through write.
 */
package com.obvovik.base.log

import android.os.Build
import com.aliyun.sls.android.producer.Log
import com.aliyun.sls.android.producer.LogProducerCallback
import com.aliyun.sls.android.producer.LogProducerClient
import com.aliyun.sls.android.producer.LogProducerConfig
import com.aliyun.sls.android.producer.LogProducerResult
import app.util.ViewUtils
import app.permission.dialog.CollectionUtils
import com.obvovik.base.AppConfig
import java.io.File
import framework.base.app.config.EnvConfig
import logging.LogEvent
import app.storage.CacheFile

open class BaseLogClient : LogEvent.Sink {

    private val logCallback: LogProducerCallback = LogCallback

    /**
     * Companion values are set in declaration order, so the tags below exist before instance runs
     * the constructor that reads them.
     */
    companion object {
        private val envTag: String = EnvConfig.envKey

        private val appVersion: String = "3.0.0.300"

        private val buildType: String = "release"

        private val deviceModel: String = Build.MODEL

        private val osRelease: String = Build.VERSION.RELEASE

        private val sdkInt: String = Build.VERSION.SDK_INT.toString()

        private val instance = BaseLogClient()

        @JvmStatic
        fun getInstance(): BaseLogClient = instance

        object LogCallback : LogProducerCallback {

            override fun onCall(resultCode: Int,
                                requestId: String?,
                                errorMessage: String?,
                                count: Int,
                                cost: Int) {
                if (errorMessage != null) {
                    LogProducerResult.fromInt(resultCode)
                }
            }
        }

    }

    /**
     * Property initializers and init read this while the object is still being built, so an
     * override must not depend on its own class's fields.
     */
    open fun getServiceName(): String {
        return "base-service"
    }

    private val projectName: String = AppConfig.aliyunSlsProjectName()
    private val eventLogCache: CacheFile = CollectionUtils.getDiskCacheDir(ViewUtils.getAppContext(), "event-log", (1024 * 1024).toLong())
    /**
     * Per-service file path inside the event-log cache directory, named projectName-serviceName,
     * so each client persists to its own file.
     */
    private val persistentFilePath: String = eventLogCache.file.toString() + File.separator + projectName + "-" + getServiceName()
    private val producerConfig = LogProducerConfig("cn-hangzhou.log.aliyuncs.com", projectName,
            getServiceName(), AppConfig.aliyunAccessKeyId(), AppConfig.aliyunAccessKeySecret()
    )

    private val producerClient: LogProducerClient

    init {
        producerConfig.setTopic(getServiceName())
        // The maximum size of a data packet (in bytes)
        producerConfig.setPacketLogBytes(1024 * 1024)
        // The maximum number of log entries in a data packet
        producerConfig.setPacketLogCount(1024)
        // The maximum waiting time of a data packet (in milliseconds)
        producerConfig.setPacketTimeout(3 * 1000)
        // The maximum buffer size of log data (in bytes)
        producerConfig.setMaxBufferLimit(64 * 1024 * 1024)
        // The number of concurrent threads that can be started at the same time
        producerConfig.setSendThreadCount(1)

        // Turns on disk persistence at persistentFilePath, capped at 10 files of 1048576 bytes
        // each and 65536 logs.
        producerConfig.setPersistent(1)
        producerConfig.setPersistentFilePath(persistentFilePath)
        producerConfig.setPersistentForceFlush(0)
        producerConfig.setPersistentMaxFileCount(10)
        producerConfig.setPersistentMaxFileSize(1024 * 1024)
        producerConfig.setPersistentMaxLogCount(1024 * 64)
        addTag("platform", "android")
        addTag("env", envTag)
        addTag("version", appVersion)
        addTag("model", deviceModel)
        addTag("release", osRelease)
        addTag("sdkInt", sdkInt)
        addTag("buildType", buildType)
        // Built only after every tag has been added to the config it is created from.
        producerClient = LogProducerClient(producerConfig, logCallback)

        // Passes this from inside the constructor, after producerClient is set, so the sink can
        // already write when LogEvent reaches it.
        LogEvent.register(getServiceName(), this@BaseLogClient)
    }

    fun writeLog(logEvent: LogEvent) = write(logEvent)

    fun log(logEvent: LogEvent) = write(logEvent)

    fun addLog(logEvent: LogEvent) = write(logEvent)

    fun send(logEvent: LogEvent) = write(logEvent)

    fun addTag(key: String, value: String) {
        producerConfig.addTag(key, value)
    }

    override fun write(logEvent: LogEvent) {
        // Null values are dropped and the rest are stringified, so {a=1, b=null} becomes {a="1"}.
        val content = mutableMapOf<String, String>().apply {
            logEvent.data.entries.forEach { entry ->
                entry.value?.let { put(entry.key, "$it") }
            }
        }

        val log = Log().apply {
            this.content.putAll(content)
        }

        producerClient.addLog(log)
        val logString = getServiceName() + ", log=" + log.content
    }

}
