package shared.core.im.message

import app.conversation.db.MessageDaoImpl
import app.im.chatroom.nim.NimChatService
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.obvovik.base.AppDatabase
import io.reactivex.ObservableEmitter
import shared.core.im.model.roam.RoamMessageResult

/**
 * Fetches a conversation's server-side ("roaming") history into the local message table, one page
 * at a time, so a chat opened afterwards already shows it.
 */
class RoamMessageManager private constructor() {

    /**
     * Asks the IM service for up to [PAGE_SIZE] messages of chatId newer than timeStart and up to
     * timeEnd, and stores them. A full page that ends before timeEnd is emitted (the caller asks
     * again from its nextStartTime); a short page, an empty one or a chat the IM service does not
     * know completes the emitter; a failure is emitted as an error.
     */
    fun fetchRoamMessages(chatId: String, timeStart: Long, timeEnd: Long, emitter: ObservableEmitter<RoamMessageResult>) {
        val service = NimChatService.getInstance()
        val session = service.helper.findSessionKey(chatId)
        if (session == null) {
            emitter.onComplete()
            return
        }
        val anchor = MessageBuilder.createEmptyMessage(session.vendorCid, session.sessionType, timeStart)
        NIMClient.getService(MsgService::class.java)
            .pullMessageHistoryEx(anchor, timeEnd, PAGE_SIZE, QueryDirectionEnum.QUERY_NEW, true)
            .setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
                override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                    if (code != 200) {
                        emitter.tryOnError(exception ?: IllegalStateException("history query failed: $code"))
                        return
                    }
                    val messages = result.orEmpty()
                    try {
                        val records = messages.map { service.helper.buildMessageRecord(it).toMessageRecord() }
                        if (records.isNotEmpty()) {
                            (AppDatabase.getInstance().messageDao() as MessageDaoImpl).insertAll(records)
                        }
                    } catch (e: Throwable) {
                        emitter.tryOnError(e)
                        return
                    }
                    val newest = messages.maxOfOrNull { it.time } ?: timeStart
                    if (messages.size >= PAGE_SIZE && newest in (timeStart + 1) until timeEnd) {
                        emitter.onNext(RoamMessageResult(chatId, messages.size, newest))
                    } else {
                        emitter.onComplete()
                    }
                }
            })
    }

    companion object {
        const val PAGE_SIZE = 100

        @JvmStatic
        val instance: RoamMessageManager by lazy { RoamMessageManager() }
    }
}
