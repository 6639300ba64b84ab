/*
 * Loads stored call messages, keeps those whose callParams type is videoCall, wraps each in a
 * CallMessageInfo and posts the result in a ConversationCallListUpdateEvent. run() queries the
 * database on whatever thread calls it.
 */
package app.conversation.main.task

import app.conversation.db.MessageDaoImpl
import app.buffer.AppMessage
import app.chat.conversation.item.CallMessageInfo
import app.db.entity.MessageEntity
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import com.obvovik.lanling.event.conversation.ConversationCallListUpdateEvent
import com.obvovik.lib_av.datamodel.CallParams

object LoadCallMessagesTask : Runnable {
  override fun run() {
    var entities: List<MessageEntity>
    try {
      // 1004 为通话消息的类型
      entities = (AppDatabase.getInstance().messageDao() as MessageDaoImpl).listByType(1004)
    } catch (e: Throwable) {
      e.printStackTrace()
      CrashReport.postCatchedException(e)
      entities = emptyList()
    }
    val list = entities.map { AppMessage(it) }
    val videoCallList = arrayListOf<AppMessage>()
    list.forEach {
      val attrs = it.payload.attrs
      val callParams = CallParams.fromJson(attrs.optJson("callParams"))
      if (callParams.type == "videoCall") {
        videoCallList.add(it)
      }
    }
    val infoList = videoCallList.map { CallMessageInfo(it) }
    ConversationCallListUpdateEvent(infoList).post()
  }
}
