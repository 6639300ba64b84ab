/*
 * A LiveData observer whose type picks the reaction to a Boolean state on a
 * LiveRoomPlayerFragment. Type 0 restarts playback and joins the IM room. Type 1 handles the
 * outcome of joining the RTC channel, seating the user or falling back to CDN, and reports the
 * result to the server. A non-Boolean state, and any type other than 0 or 1, are ignored. target
 * must be a LiveRoomPlayerFragment, or the casts throw ClassCastException.
 */
package com.obvovik.lanling.feature.live.fragment

import androidx.lifecycle.Observer
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import app.font.ApiUrls

class StateChangeObserver<T>(val type: Int, val target: Any) : Observer<T> {

    override fun onChanged(state: T) {
        when (type) {
            // Only a true value acts here; false does nothing.
            0 -> {
                (state as? Boolean)?.apply {
                    (target as LiveRoomPlayerFragment).liveId
                    if (this) {
                        (target as LiveRoomPlayerFragment).run {
                            // With no context, nothing happens. Otherwise the old player is
                            // released before a new one is built on liveTexture from pullUrl. It
                            // is then started, and imRoomId is joined afterwards.
                            context?.apply {
                                viewModel.releasePlayer()
                                viewModel.initPlayer(this, viewBinding.liveTexture, pullUrl, liveId)
                                viewModel.startPlay()
                                imViewModel.joinRoom(imRoomId)
                            }
                        }
                    }
                }
            }
            1 -> {
                (state as? Boolean)?.apply {
                    if (this) {
                        // Success takes a seat, then reports result=true for liveId to the
                        // server.
                        (target as LiveRoomPlayerFragment).executeSeat()
                        (target as LiveRoomPlayerFragment).run {
                            JsonEventRequest(
                                requestTag,
                                BaseJsonEvent::class.java
                            ).apply {
                                requestData.run {
                                    setRequestUrl(ApiUrls.LIVE_JOIN_RTC_RESULT)
                                    addQueryData("liveId", liveId)
                                    addQueryData("result", true)
                                }
                            }.enqueue()
                        }
                    } else {
                        (target as LiveRoomPlayerFragment).executeCdn("joinRtcChannelState change")
                        (target as LiveRoomPlayerFragment).run {
                            // Failure switches to CDN playback and reports result=false for the
                            // same liveId, so the server hears about both outcomes.
                            JsonEventRequest(
                                requestTag,
                                BaseJsonEvent::class.java
                            ).apply {
                                requestData.run {
                                    setRequestUrl(ApiUrls.LIVE_JOIN_RTC_RESULT)
                                    addQueryData("liveId", liveId)
                                    addQueryData("result", false)
                                }
                            }.enqueue()
                        }
                    }
                }
            }
        }
    }
}
