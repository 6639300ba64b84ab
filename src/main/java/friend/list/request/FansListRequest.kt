/*
 * Reuses FriendListRequest's paging, parsing and events, fetching from the fans list URL.
 */
package friend.list.request

import app.font.HttpConfig
import com.obvovik.lanling.feature.friend.model.FriendItem

class FansListRequest : FriendListRequest<FriendItem, Any>() {
    override fun getListUrl(): String {
        return HttpConfig.LANLING_FANS_LIST
    }
}
