package com.obvovik.lanling.feature.gift.data

import app.font.ApiUrls
import app.request.LifecycleListener
import com.obvovik.lanling.event.gift.NewPeopleExclusiveLotteryStatus
import `in`.srain.cube.request.RequestData
import `in`.srain.cube.request.SimpleRequest

/**
 * Gift sending for each place a gift can be given (gift wall, voice room, live room, chat room,
 * family chat). All go to the give-gift-and-send-message endpoint; the handler of each place turns
 * the answer into that place's event, posted under requestTag (errors as ErrorMessageEvent).
 */
object GiftData {

    private fun fill(
        requestData: RequestData, toUid: String?, productId: String?, productCount: Int,
        relationId: String?, from: String?, giftWay: String?
    ) {
        requestData.setRequestUrl(ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE)
        requestData.addQueryData("toUid", toUid)
        requestData.addQueryData("productId", productId)
        requestData.addQueryData("productCount", productCount)
        requestData.addQueryData("relationId", relationId)
        requestData.addQueryData("from", from)
        requestData.addQueryData("giftWay", giftWay)
    }

    /** One gift from a user's gift wall, sent in the chat chatId. */
    @JvmStatic
    fun giveGiftWall(
        requestTag: Any?, toUid: String?, relationId: String?, chatId: String?,
        productId: String?, from: String?, giftWay: String?
    ) {
        val request = SimpleRequest(GiveGiftWallHandler(requestTag, chatId))
        fill(request.requestData, toUid, productId, 1, relationId, from, giftWay)
        request.requestData.addQueryData("chatId", chatId)
        request.send()
    }

    /** Gifts in the voice (AV) room relationId. */
    @JvmStatic
    fun giveAvRoomGift(
        requestTag: Any?, toUid: String?, productId: String?, relationId: String?,
        productCount: Int, from: String?, giftWay: String?
    ) {
        val request = SimpleRequest(GiveAvRoomGiftHandler(requestTag, relationId))
        fill(request.requestData, toUid, productId, productCount, relationId, from, giftWay)
        request.send()
    }

    /** Gifts in the live room liveId. */
    @JvmStatic
    fun giveLiveRoomGift(
        requestTag: Any?, toUid: String?, productId: String?, liveId: String?,
        productCount: Int, from: String?, giftWay: String?
    ) {
        val request = SimpleRequest(GiveLiveRoomGiftHandler(requestTag))
        fill(request.requestData, toUid, productId, productCount, liveId, from, giftWay)
        request.send()
    }

    /** Gifts in the chat room roomId whose conversation is chatId. */
    @JvmStatic
    fun giveChatroomGift(
        requestTag: Any?, toUid: String?, productId: String?, roomId: String?, chatId: String?,
        productCount: Int, from: String?, giftWay: String?
    ) {
        val request = SimpleRequest(GiveChatroomGiftHandler(requestTag, chatId))
        fill(request.requestData, toUid, productId, productCount, roomId, from, giftWay)
        request.requestData.addQueryData("chatId", chatId)
        request.send()
    }

    /** Gifts in a family chat; toUids may name several receivers (comma separated). */
    @JvmStatic
    fun giveFamilyGift(
        requestTag: Any?, toUids: String?, productId: String?, productCount: Int,
        familyId: String?, chatId: String?, from: String?, giftWay: String?
    ) {
        val request = SimpleRequest(GiveFamilyGiftHandler(requestTag, chatId))
        fill(request.requestData, toUids, productId, productCount, familyId, from, giftWay)
        request.requestData.addQueryData("chatId", chatId)
        request.send()
    }

    /** Hands the new-user lottery status to callback once the request finishes. */
    class LotteryStatusCallback(
        private val callback: (NewPeopleExclusiveLotteryStatus) -> Unit
    ) : LifecycleListener<NewPeopleExclusiveLotteryStatus> {
        override fun onRequestFinish(data: NewPeopleExclusiveLotteryStatus?) {
            data?.let(callback)
        }
    }
}
