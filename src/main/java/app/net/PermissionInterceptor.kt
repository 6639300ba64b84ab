/*
 * Answers a request locally with a 403 when its URL contains the url of a RemoteConfig entry whose
 * longValue bitmask overlaps the current user's permission value. Otherwise the request goes on
 * through the OkHttp chain.
 */
package app.net

import com.obvovik.lanling.feature.user.model.UserExtra
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class PermissionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        try {
            var rightMiss = true
            // Reject the request when a configured URL rule shares a permission bit with the current user
            var config = RemoteConfigHolder.config
            // With no config loaded, the loop runs over an empty list and the request passes; the
            // first matching entry stops the search.
            for (entry in config?.entries?:listOf()) {
                if (url.contains(entry.url) &&
                    (entry.longValue and UserExtra.getInstance().userPermissionValue) > 0
                ) {
                    rightMiss = false
                    break
                }
            }
            if (!rightMiss) {
                val builder = Response.Builder()
                builder.code(403)
                builder.message("Does not have permission to access!")
                builder.protocol(Protocol.HTTP_2)
                val host = "\u60A8\u8BE5\u529F\u80FD\u88AB\u9650\u5236\uFF0C\u6682\u65E0\u6CD5\u4F7F\u7528"
                builder.body(host.toResponseBody("text/html; charset=utf-8".toMediaType()))
                builder.request(chain.request())
                return builder.build()
            }
        } catch (e: Exception) {
            // Any exception while checking is printed, and the request is still forwarded.
            e.printStackTrace()
        }
        return chain.proceed(request)
    }
}
