package com.obvovik.lanling.log

import com.obvovik.base.log.BaseLogClient

class AppLogClient : BaseLogClient() {
    override fun getServiceName(): String {
        return "app-service"
    }

    companion object {
        /**
         * Created once on first access; lazy synchronizes that creation by default.
         */
        val instance: AppLogClient by lazy {
            AppLogClient()
        }
    }
}
