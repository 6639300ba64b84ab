package com.obvovik.im.log

import app.permission.dialog.CollectionUtils
import com.obvovik.base.log.BaseLogClient

class IMLogClient : BaseLogClient() {
    companion object {
        /**
         * The single instance is created lazily, on first access.
         */
        private val instanceHolder = CollectionUtils.lazy { IMLogClient() }

        @JvmStatic
        val instance: IMLogClient
            get() = instanceHolder.value
    }

    override fun getServiceName(): String {
        return "im-service"
    }
}
