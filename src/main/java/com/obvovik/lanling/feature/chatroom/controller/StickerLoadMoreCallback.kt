package com.obvovik.lanling.feature.chatroom.controller

/**
 * Runs when the chat room's sticker strip is scrolled to its last item: asks the presenter for the
 * next page of the current sticker search.
 */
class StickerLoadMoreCallback(private val controller: ChatRoomViewController) : Runnable {
    override fun run() {
        controller.chatPresenter.loadMoreStickers()
    }
}
