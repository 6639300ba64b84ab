/*
 * OkHttp interceptor that hands each call to a process-wide delegate set on the companion, or
 * passes the request on unchanged while none is set.
 */
package app.net.intercept

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class DelegatingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read into a local once so a change to the shared field between the null check and the
        // call can't make it null.
        var delegate = delegate

        // Without a delegate the request simply passes through
        if (delegate == null) {
            return chain.proceed(chain.request())
        }

        return delegate.intercept(chain)
    }

    companion object {
        @JvmField
        var delegate: Interceptor? = null
    }
}
