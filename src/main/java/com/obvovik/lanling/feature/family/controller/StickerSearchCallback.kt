package com.obvovik.lanling.feature.family.controller

/**
 * Load-more callback of the family chat's sticker results: asks for the next page of the current
 * keyword while the search says more pages exist.
 */
class StickerSearchCallback(private val controller: FamilyViewController) : Runnable {
    override fun run() {
        val data = controller.chatPresenter.stickerSearchData
        if (data.hasMore() && !data.isLoading) {
            data.queryNextPage()
        }
    }
}
