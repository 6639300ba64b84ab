/*
 * Routes an incoming auction sync page to AuctionRoomInfoViewModel after checking its eventTime
 * against the time stored for its type in the view model's syncRequest. A newer page advances the
 * stored time, and an equal time marks a duplicate. An older time or an untracked type triggers a
 * full reload, unless sync is true, in which case the page is applied anyway. Applying a page
 * passes it to applySyncPackage and publishes it on the matching live value. Auctioneer and
 * auctionedUser pages also recompute the viewer's mode.
 */
package app.auction.sync

import app.ui.common.UserSession
import com.obvovik.lanling.feature.room.viewmodel.AuctionRoomInfoViewModel

class AuctionSyncDispatcher(val viewModel: AuctionRoomInfoViewModel) {

    fun dispatch(syncPage: AuctionPageBase, sync: Boolean) {
        val type = syncPage.type
        val pageTime = syncPage.eventTime

        // 1: newer page, time recorded; 2: page already seen; -1: out of sync, full reload needed
        val code: Int = if (viewModel.syncRequest?.syncInfo?.eventTimes
                ?.containsKey(type) == true
        ) {
            // Example: with 100 stored, a page at 120 stores 120 and yields 1, a page at 100
            // yields 2, and a page at 90 yields -1.
            if (viewModel.syncRequest!!.syncInfo.eventTimes?.get(type)!! < pageTime) {
                viewModel.syncRequest!!.syncInfo.eventTimes?.put(type, pageTime)
                1
            } else if (viewModel.syncRequest!!.syncInfo.eventTimes?.get(type)!! == pageTime) {
                2
            } else {
                -1
            }
        } else {
            -1
        }


        // When sync is true the code is ignored, so even a stale page is applied, and its time is
        // not recorded.
        if (code == -1 && !sync) {
            viewModel.loadAuctionAllInfo()
            return
        }
        if (code == 2 && !sync) {
            return
        }

        // Unlisted types fall through with no effect. An auctionSync page is never tracked, so
        // with sync false it always triggers loadAuctionAllInfo instead.
        when (syncPage.type) {
            "auctionBoard" -> {
                viewModel.applySyncPackage(syncPage as AuctionBoardPage)
                viewModel.auctionListInfo.value = syncPage as AuctionBoardPage
            }
            "auctionItems" -> {
                viewModel.applySyncPackage(syncPage as AuctionItemsPage)
                viewModel.auctionItemsInfo.value = syncPage as AuctionItemsPage
            }
            "auctioneer" -> {
                viewModel.applySyncPackage(syncPage as AuctioneerPage)
                viewModel.auctioneerInfo.value = syncPage as AuctioneerPage
                // The auctioneer check comes first, then the auctioned user already held in the
                // view model.
                if (UserSession.instance.isSameUser((syncPage as AuctioneerPage).user)
                ) {
                    viewModel.mode.value = "auctioneer"
                } else if (UserSession.instance.isCurrentUser(
                        viewModel.auctionedUserInfo.value?.user?.uid ?: ""
                    )
                ) {
                    viewModel.mode.value = "auctionedUser"
                } else {
                    viewModel.mode.value = "normal"
                }
            }
            "auctionResult" -> {
                viewModel.applySyncPackage(syncPage as AuctionResultPage)
                viewModel.auctionResultInfo.value = syncPage as AuctionResultPage
            }
            "auctionedUser" -> {
                viewModel.applySyncPackage(syncPage as AuctionedUserPage)
                viewModel.auctionedUserInfo.value = syncPage as AuctionedUserPage
                if (UserSession.instance.isCurrentUser(viewModel.auctioneerInfo.value?.user?.uid ?: "")) {
                    viewModel.mode.value = "auctioneer"
                } else if (UserSession.instance.isSameUser(
                        (syncPage as AuctionedUserPage).user
                    )
                ) {
                    viewModel.mode.value = "auctionedUser"
                } else {
                    viewModel.mode.value = "normal"
                }
            }
        }
    }

}
