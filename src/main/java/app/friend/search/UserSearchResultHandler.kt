/*
 * Passes the user from each UserSearchResultEvent, on the main thread, to
 * UserSearchActivity.updateSearchResult together with the activity this handler was built with.
 */
package app.friend.search

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.friend.UserSearchResultEvent
import com.obvovik.lanling.feature.friend.activity.UserSearchActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class UserSearchResultHandler(private val activity: UserSearchActivity) : SimpleEventHandler() {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserSearchResultEvent) {
        val user = event.user
        UserSearchActivity.updateSearchResult(activity, user)
    }
}
