/*
 * Holds the LiveData an auction room screen observes and starts this feature's auction requests
 * for that room. loadAuctionAllInfo fetches every page at once and passes each one to
 * auctionSyncHandler, which is built with this view model. applySyncPackage updates message from a
 * page's step. The single-action methods run a top-level suspend request through
 * launchAsyncWithDefault and hand any non-null result to a small handler, which toasts a refusal
 * or writes into count or auctionItem. roomId must be assigned before loadAuctionAllInfo; the
 * other actions take the room id as an argument.
 */
package com.obvovik.lanling.feature.room.viewmodel

import app.base.common.net.RequestCreator
import app.core.ToastHelper
import app.base.module.config.net.UrlPathFacility
import app.auction.sync.AuctionBoardPage
import app.auction.sync.AuctionItemsPage
import app.auction.sync.AuctionPageBase
import app.auction.sync.AuctionResultPage
import app.auction.sync.AuctionSyncDispatcher
import app.auction.sync.AuctionSyncPage
import app.auction.sync.AuctionedUserPage
import app.auction.sync.AuctioneerPage
import app.coroutine.viewmodel.launch.launchAsyncWithDefault
import app.context.CommonHelper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.obvovik.lanling.event.BaseResponse
import com.obvovik.lanling.feature.room.data.auction.AuctionAllInfo
import com.obvovik.lanling.feature.room.data.auction.AuctionItem
import com.obvovik.lanling.feature.room.data.auction.SimpleResult
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import lib.request.RequestCallback2
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * State for one auction room. The pages fetched by loadAuctionAllInfo are handed to
 * auctionSyncHandler instead of being stored here directly.
 */
class AuctionRoomInfoViewModel : ViewModel() {

    /**
     * One holder per sync page kind; this class never assigns their values itself.
     */
    var auctioneerInfo = MutableLiveData<AuctioneerPage>()
    var auctionedUserInfo = MutableLiveData<AuctionedUserPage>()
    var auctionItemsInfo = MutableLiveData<AuctionItemsPage>()
    var auctionListInfo = MutableLiveData<AuctionBoardPage>()
    var auctionResultInfo = MutableLiveData<AuctionResultPage>()
    /**
     * Latest item list from getAuctionItems, written by GetAuctionItemsHandler.
     */
    var auctionItem = MutableLiveData<AuctionItem>()
    /**
     * Starts at 0 and is replaced by the count an accepted add-price result returns.
     */
    var count = MutableLiveData<Int>(0)
    var mode = MutableLiveData<String>("normal")
    /**
     * Starts empty; applySyncPackage rewrites it from page steps.
     */
    var message = MutableLiveData<String>("")
    /**
     * Copied from the all-info response, and reset to null whenever that load yields no result.
     */
    var ruleUrl: String? = null
    /**
     * Must be set before loadAuctionAllInfo. While it is null, that method sends no request.
     */
    var roomId: String? = null


    /**
     * Initial sync request: a syncInfo map with one key per page kind, every value starting at 0L.
     */
    var syncRequest: AuctionSyncPage = AuctionSyncPage(JsonData.newMap().apply {
        put("syncInfo", JsonData.newMap().apply {
            put("auctioneer", 0L)
            put("auctionedUser", 0L)
            put("auctionItems", 0L)
            put("auctionBoard", 0L)
            put("auctionResult", 0L)
        })
    })

    /**
     * Receives each page from loadAuctionAllInfo. Every dispatch call is null-safe, so while this
     * is null those pages are dropped without error.
     */
    var auctionSyncHandler: AuctionSyncDispatcher? = AuctionSyncDispatcher(this)

    /**
     * Sets message to syncPackage.step unless message is already non-blank and contains that step.
     * Example: with message "A1", step "A" leaves it alone while step "B" replaces it. Because
     * contains("") is true, an empty step never overwrites a non-blank message.
     */
    fun applySyncPackage(syncPackage: AuctionPageBase) {
        if(message.value.isNullOrBlank()){
            message.value = syncPackage.step
        }else if(!message.value.orEmpty().contains(syncPackage.step)){
            message.value = syncPackage.step
        }
    }

    fun loadAuctionAllInfo() {
        launchAsyncWithDefault({
            // A null roomId ends the block with null, so no request is sent, yet the result block
            // below still runs with null.
            val id = roomId ?: return@launchAsyncWithDefault null
            // Suspends until one callback resumes; a failed request throws its exception from this
            // point.
            suspendCoroutine<AuctionAllInfo?> {
                var msg = RequestCreator.create(AuctionAllInfo::class.java)
                    .setUrl(UrlPathFacility.AUCTION_ALL_INFO_URL)
                    .addQueryData("roomId", id)
                    .setRequestHandler(object : RequestCallback2<Any?, Any?> {
                        override fun processOriginData(data: Any?): Any? {
                            // AuctionAllInfo is built from the response's "data" object through its (Any, JsonData) constructor
                            (data as JsonData).optJson("data").apply {
                                return try {
                                    AuctionAllInfo::class.java.getDeclaredConstructor(
                                        Any::class.java,
                                        this::class.java
                                    ).newInstance(Any(), this)
                                } catch (e : Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            }
                        }

                        override fun onRequestFinish(data: Any?) {
                            it.resume(data as? AuctionAllInfo)
                        }

                        override fun onRequestFail(data: FailData) {
                            it.resumeWithException(data.exception)
                        }

                    })
                msg.request.enqueue()
            }
        }, {
            // Each page present in the response is dispatched in a fixed order: auctioneer,
            // auctioned user, items, list, result. Missing pages are skipped, and a null response
            // skips all five.
            it?.auctioneerInfo?.apply {
                auctionSyncHandler?.dispatch(this, true)
            }
            it?.auctionedUserInfo?.apply {
                auctionSyncHandler?.dispatch(this, true)
            }
            it?.auctionItemsInfo?.apply {
                auctionSyncHandler?.dispatch(this, true)
            }
            it?.auctionList?.apply {
                auctionSyncHandler?.dispatch(this, true)
            }
            it?.auctionResultInfo?.apply {
                auctionSyncHandler?.dispatch(this, true)
            }
            // Runs even for a null response, so a skipped or failed load clears ruleUrl.
            ruleUrl = it?.ruleUrl
        })
    }

    /**
     * Uses the roomId argument, not the roomId field, and sends type as boothType.
     */
    fun setAuctionSeat(roomId: String, type: String){
        launchAsyncWithDefault({
            suspendCoroutine<SimpleResult?> {
                var msg = RequestCreator
                    .create(SimpleResult::class.java)
                    .setUrl(UrlPathFacility.AUCTION_SET_SEAT_URL)
                    .addQueryData("roomId", roomId)
                    .addQueryData("boothType", type)
                    .setRequestHandler(object : RequestCallback2<Any?, Any?> {
                        override fun processOriginData(data: Any?): Any? {
                            val result: BaseResponse<*> = CommonHelper.parseJsonData(data as JsonData, "originData", BaseResponse::class.java) as BaseResponse<*>
                            val jsonData = CommonHelper.responseToJson(result)
                            return JSON.parseObject(
                                jsonData,
                                SimpleResult::class.java,
                                Feature.IgnoreNotMatch
                            )
                        }

                        override fun onRequestFail(data: FailData?) {
                            it.resumeWithException(data!!.exception)
                        }

                        override fun onRequestFinish(data: Any?) {
                            it.resume(data as? SimpleResult)
                        }

                    })
                msg.request.enqueue()
            }
        },{
            // Any non-blank msg is toasted; unlike the handler objects, this branch does not check
            // the result field.
            val msg = it?.msg
            if (!msg.isNullOrBlank()) {
                ToastHelper.getInstance().showToast(msg, true)
            }
        })
    }

    /** Loads the contents and periods one can auction; GetAuctionItemsHandler publishes them. */
    fun getAuctionItems() {
        // The top-level function shares this method's name, so it is called by its full package
        // path; an unqualified call would resolve to this member and recurse.
        launchAsyncWithDefault({ com.obvovik.lanling.feature.room.viewmodel.getAuctionItems() }, {
            // A Function1 handler serves directly as the lambda for let, so a null result skips
            // it. A new handler is made for each result because it needs this view model.
            it?.let(GetAuctionItemsHandler(this))
        })
    }

    /** Bids with content, period and gift; a refusal is shown by ConfirmUserAuctionPriceHandler. */
    fun confirmUserAuctionPrice(roomId: String, content: String, times: String, productId: String) {
        launchAsyncWithDefault({
            com.obvovik.lanling.feature.room.viewmodel.confirmUserAuctionPrice(roomId, content, times, productId)
        }, {
            // ConfirmUserAuctionPriceHandler is a stateless object, so one instance serves every
            // call.
            it?.let(ConfirmUserAuctionPriceHandler)
        })
    }

    /** Raises the auction by count; AddAuctionPriceHandler updates count or shows the refusal. */
    fun addAuctionPrice(roomId: String, count: Int) {
        launchAsyncWithDefault({ com.obvovik.lanling.feature.room.viewmodel.addAuctionPrice(roomId, count) }, {
            // count changes only through a result that reaches AddAuctionPriceHandler.
            it?.let(AddAuctionPriceHandler(this))
        })
    }

    /** Restarts the auction in roomId; a refusal is shown by RefreshAuctionHandler. */
    fun refreshAuction(roomId: String) {
        launchAsyncWithDefault({ com.obvovik.lanling.feature.room.viewmodel.refreshAuction(roomId) }, {
            // A null result, such as one from a failed cast, shows nothing.
            it?.let(RefreshAuctionHandler)
        })
    }

    /** Moves the auction in roomId to its next step; a refusal is shown by AuctionNextStepHandler. */
    fun auctionNextStep(roomId: String) {
        launchAsyncWithDefault({ com.obvovik.lanling.feature.room.viewmodel.auctionNextStep(roomId) }, {
            it?.let(AuctionNextStepHandler)
        })
    }
}
