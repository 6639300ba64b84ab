/*
 * Reuses FriendListRequest's paging, parsing and events, fetching from the subscribe list URL
 * instead.
 */
package friend.list.request

import app.font.HttpConfig
import com.obvovik.lanling.feature.friend.model.FriendItem

class SubscribeListRequest : FriendListRequest<FriendItem, Any>() {
    override fun getListUrl(): String {
        return HttpConfig.LANLING_SUBSCRIBE_LIST
    }
}
