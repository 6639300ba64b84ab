/*
 * Supplies one lazily created BaseLogClient subclass, shared through instance, that reports the
 * service name "network-service".
 */
package com.obvovik.lanling.log

import com.obvovik.base.log.BaseLogClient

class NetworkLogClient : BaseLogClient() {
    override fun getServiceName(): String {
        return "network-service"
    }

    companion object {
        val instance: NetworkLogClient by lazy {
            NetworkLogClient()
        }
    }
}
