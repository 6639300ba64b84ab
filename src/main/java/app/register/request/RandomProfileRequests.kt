/*
 * Enqueues a request for a random avatar or a random name, each with sex as a query parameter.
 * Results come back as RandomAvatarEvent or RandomNameEvent under the caller's requestTag, so a
 * subscriber can tell its own reply apart.
 */
package app.register.request

import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.register.RandomAvatarEvent
import com.obvovik.lanling.event.register.RandomNameEvent

object RandomProfileRequests {
    @JvmStatic
    fun requestRandomAvatar(requestTag: Any, sex: String) {
        val request = JsonEventRequest(requestTag, RandomAvatarEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.randomAvatarUrl)
        request.requestData.addQueryData("sex", sex)
        request.enqueue()
    }

    @JvmStatic
    fun requestRandomName(requestTag: Any, sex: String) {
        val request = JsonEventRequest(requestTag, RandomNameEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.randomNameUrl)
        request.requestData.addQueryData("sex", sex)
        request.enqueue()
    }
}
