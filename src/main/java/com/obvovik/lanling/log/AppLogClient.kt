/*
 * Supplies one lazily created BaseLogClient subclass reporting the service name "app-service",
 * reached through instance or getInstance().
 */
package com.obvovik.lanling.log

import com.obvovik.base.log.BaseLogClient

class AppLogClient : BaseLogClient() {
    override fun getServiceName(): String {
        return "app-service"
    }

    companion object {
        /** Same as [instance], for callers that write `AppLogClient.getInstance()`. */
        @JvmStatic
        fun getInstance(): AppLogClient = instance

        /**
         * Renaming the JVM getter avoids a signature clash with getInstance() above.
         */
        @get:JvmName("instanceLazy")
        val instance: AppLogClient by lazy {
            AppLogClient()
        }
    }
}
