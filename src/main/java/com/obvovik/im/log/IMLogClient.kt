/*
 * A single log client that reports under the service name "im-service". It is created lazily on
 * first access, and both the instance property and getInstance return that same held object.
 */
package com.obvovik.im.log

import app.permission.dialog.CollectionUtils
import com.obvovik.base.log.BaseLogClient

class IMLogClient : BaseLogClient() {
    companion object {
        private val instanceHolder = CollectionUtils.lazy { IMLogClient() }

        val instance: IMLogClient
            @JvmName("instance") get() = instanceHolder.value

        /** Same as [instance]; Java and Kotlin callers write `IMLogClient.getInstance()`. */
        @JvmStatic
        fun getInstance(): IMLogClient = instanceHolder.value
    }

    override fun getServiceName(): String {
        return "im-service"
    }
}
