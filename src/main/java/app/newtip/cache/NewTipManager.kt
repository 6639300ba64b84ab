/*
 * Keeps a red-dot count for each tip type in a concurrent map. When a counter is created or its
 * count changes, setCount posts a sticky event for the four known types and saves every count as a
 * JSON list under "new_tip_data" in the user session. At startup, initiateAsync reads that list
 * back through loadTips, which calls setCount for each entry, so restoring also posts events and
 * saves again.
 */
package app.newtip.cache

import android.content.Context
import app.newtip.model.NewTipCounter
import app.newtip.model.NewTipTypes
import app.ui.common.UserSession
import com.obvovik.lanling.event.newtip.MainChatTipEvent
import com.obvovik.lanling.event.newtip.MomentCommentNoticeEvent
import com.obvovik.lanling.event.newtip.MomentLikeNoticeEvent
import com.obvovik.lanling.event.newtip.MomentNoticeEvent
import com.obvovik.lanling.event.newtip.NewTipBaseEvent
import `in`.srain.cube.request.JsonData
import startup.AsyncInitializer
import java.util.concurrent.ConcurrentHashMap

/**
 * 用来管理小红点的计数
 * 把所有的红点在此统一管理
 */
object NewTipManager : AsyncInitializer {
    val tipCounters = ConcurrentHashMap<String, NewTipCounter>()

    //添加内存缓存, 如果数量有变化就保存下来
    fun setCount(type: String, countValue: Int) {
        // Negative input is clamped, so a count of -5 is stored as 0.
        val countNumber = if (countValue <= 0 ) 0 else countValue

        var counter = tipCounters[type]
        var isNewAdded = false
        if (counter == null) {
            // Re-checks the map under the lock so that concurrent first calls create only one
            // counter, and only the caller that created it sees isNewAdded.
            synchronized(tipCounters) {
                if (tipCounters[type] == null) {
                    tipCounters[type] = NewTipCounter(type)
                    isNewAdded = true
                }
            }
        }

        counter = tipCounters[type]
        // getAndSet returns the old value: if 3 is already stored and 3 is set again, nothing is
        // posted or saved, unless the counter was just created.
        if ((counter != null) && (counter.count.getAndSet(countNumber) != countNumber || isNewAdded)) {
            try{
                // A type outside these four gets no event, but its count is still saved.
                val event: NewTipBaseEvent? = when (counter.type) {
                    NewTipTypes.MAIN_CHAT -> MainChatTipEvent(counter)
                    NewTipTypes.NOTICE_COUNT -> MomentNoticeEvent(counter)
                    NewTipTypes.COMMENT_NOTICE -> MomentCommentNoticeEvent(counter)
                    NewTipTypes.LIKE_NOTICE -> MomentLikeNoticeEvent(counter)
                    else -> null
                }

                event?.postSticky()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            saveTips()
        }
    }

    override fun initiateAsync(context: Context) {
        val cache = UserSession.instance.localData.get("new_tip_data")

        loadTips(cache)
    }

    fun loadTips(jsonData: JsonData) {
        jsonData.toList().forEach { item ->
            val type = item.optString("type")
            val num = item.optInt("num")
            // typeNames maps each known name to itself, so unknown types in the cache are skipped.
            val typeValue = NewTipTypes.typeNames[type]
            if (typeValue != null) {
                setCount(typeValue, num)
            }
        }
    }

    @Synchronized
    fun saveTips() {
        // Iterates over a snapshot copy; @Synchronized keeps concurrent saves from interleaving.
        val map = this.tipCounters.toMutableMap()

        val jsonData = JsonData.newList()
        for (item in map.entries) {
            val type = item.key
            val count = item.value.count.get()

            val itemData = JsonData.newMap()
            itemData.put("type", type)
            itemData.put("num", count)

            jsonData.put(itemData)
        }

        UserSession.instance.saveExtra("new_tip_data", jsonData)
    }
}
