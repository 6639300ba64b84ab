/*
 * Watches a pair whose second element says whether the room is being joined. On a join, it starts
 * or resumes the player fragment's room session. It needs the IM room id from the fragment's IM
 * view model and skips a privacy room when isViewPagerJoin is set. Otherwise it resumes CDN
 * playback and the player, or makes the first IM join for an auto-attached item. It then binds the
 * conversation, loads the child fragments and applies the pending auto-attach once. Last, it asks
 * LiveData whether this is the first entry and passes the answer to StudioEnterCallback, which
 * reads this observer's fragment.
 */
package app.live.listener

import androidx.lifecycle.Observer
import app.cache.ConversationManager
import app.util.newEvent
import app.util.send
import app.im.log.ChatToken
import com.obvovik.lanling.feature.live.LiveData
import com.obvovik.lanling.feature.live.fragment.LiveRoomPlayerFragment

class LiveRoomMicObserver<T>(val fragment: LiveRoomPlayerFragment) : Observer<T> {
    override fun onChanged(data: T) {
        // Only the second element is read. Leaving a room sets null, which has nothing to join.
        val (_, isJoin) = data as Pair<*, *>? ?: return

        // Without a current IM room id nothing can be bound or joined, so the update is dropped
        // even when the join flag is true.
        val imRoomId = fragment.imViewModel.currentImRoomId.value ?: return
        // A false join flag stops here, after the room id check.
        if (!(isJoin as Boolean)) return

        // a privacy room only goes on when the fragment is not in that state
        val isPrivacy = "ROOM_TAG_PRIVACY" == fragment.viewModel.liveCanJoin.value?.liveInfo?.tag
        if (isPrivacy && fragment.isViewPagerJoin) return
        fragment.apply {
            // When data is "auto_attach" and the room is not yet loaded, the first pass marks it
            // loaded and joins the IM room. Any later pass, or any other data value, resumes CDN
            // and the player instead.
            if (itemData.data != "auto_attach" || isLoaded) {
                executeCdn("onResume")
                viewModel.livePlayer?.onActivityResume(true)
            } else {
                isLoaded = true
                fragment.imViewModel.joinRoom(imRoomId)
            }
        }

        // Only a room tagged public hides the up-mic timer; other tags leave it running.
        val isPublic = "ROOM_TAG_PUBLIC" == fragment.viewModel.liveCanJoin.value?.liveInfo?.tag
        if (isPublic) {
            fragment.hideUpMicTimer()
        }

        ConversationManager.instance.let {
            it.bindChatId(imRoomId, imRoomId, "LIVEROOM")
            it.onConversationOpen(ChatToken.create(imRoomId))
        }
        fragment.loadFragments(imRoomId)

        // The auto-attach apply runs once, because data is cleared to null right after. Later
        // updates for this item then take the resume branch above.
        if (fragment.itemData.data == "auto_attach") {
            fragment.viewModel.applyAttach(fragment.liveId, "visitor_page", "inviteAttach")
            fragment.itemData.data = null
            // For a system push origin, a tracking event is also sent, with the live id converted
            // to Long.
            if ("system_push" == fragment.from) {
                val event = newEvent("invite_dating_system_push")
                event.put("av_studio", "true")
                event.put("studio_id", fragment.liveId.toLong())
                event.send()
            }
        }

        val liveId = fragment.liveId
        // The callback keeps this observer so that it can read the fragment's id, type and origin
        // when the answer arrives.
        LiveData.hasFirstEnterLiveRoom(liveId, StudioEnterCallback(this))
    }
}
