/*
 * Log client tagged with the service name "av-service", handed out as one lazily created shared
 * instance through getInstance.
 */
package com.obvovik.lib_av.log

import com.obvovik.base.log.BaseLogClient

class AVLogClient: BaseLogClient() {

    override fun getServiceName(): String {
        return "av-service"
    }

    companion object {
        @get:JvmName("lazyInstance")
        private val instance: AVLogClient by lazy {
            AVLogClient()
        }

        @JvmStatic
        fun getInstance(): AVLogClient {
            return instance
        }
    }
}
