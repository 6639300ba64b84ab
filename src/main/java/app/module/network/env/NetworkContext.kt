package app.module.network.env

import android.content.Context

/**
 * Holds the application context for the network layer; set once while the application starts.
 */
class NetworkContext private constructor() {

    @Volatile
    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    companion object {
        private val instance by lazy { NetworkContext() }

        @JvmStatic
        fun getInstance(): NetworkContext = instance
    }
}
