/*
 * Clears a conversation's red packet mark. It zeroes extraFlags, sets hasRedPacket to false in the
 * ext JSON and writes the entity back through the conversation DAO.
 */
package app.conversation.main.task

import app.conversation.db.MessageDaoImpl
import app.db.entity.ConversationEntity
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import `in`.srain.cube.request.JsonData

class RedPacketClearTask(val entity: ConversationEntity) : Runnable {
  override fun run() {
    entity.extraFlags = 0
    // An empty ext starts a fresh JSON map; otherwise the existing keys are kept and only
    // hasRedPacket changes.
    val jsonData = when (entity.ext.isNotEmpty()) {
      true -> JsonData.create(entity.ext)
      false -> JsonData.newMap()
    }
    jsonData.put("hasRedPacket", false)
    entity.ext = jsonData.toString()
    try {
      AppDatabase.getInstance().conversationDao().insert(this.entity)
    } catch (e: Throwable) {
      e.printStackTrace()
      CrashReport.postCatchedException(e)
    }
  }
}
