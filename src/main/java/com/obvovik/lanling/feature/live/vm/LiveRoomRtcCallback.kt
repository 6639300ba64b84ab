/*
 * Keeps a reference to a LiveRoomViewModel and declares nothing else.
 */
package com.obvovik.lanling.feature.live.vm

class LiveRoomRtcCallback(private val viewModel: LiveRoomViewModel)
