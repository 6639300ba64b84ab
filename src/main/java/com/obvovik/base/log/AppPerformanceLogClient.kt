/*
 * Shared log client that differs from BaseLogClient only in its service name, which is used as
 * topic and registration key.
 */
package com.obvovik.base.log

class AppPerformanceLogClient : BaseLogClient() {

    companion object {
        private val instance = AppPerformanceLogClient()

        @JvmStatic
        fun getInstance(): AppPerformanceLogClient {
            return instance
        }
    }

    override fun getServiceName(): String {
        return "app-performance"
    }

}
