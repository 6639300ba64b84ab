/*
 * Builds the two quick-sollatix JSON requests and enqueues them. Each response is posted as an
 * event carrying the caller's requestTag.
 */
package app.sollatix.request

import android.text.TextUtils
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.sollatix.QuickSollatixBatchEvent
import com.obvovik.lanling.event.sollatix.QuickSollatixRecommendEvent

fun sendQuickSollatixRecommend(requestTag: Any, type: String?) {
    val request = JsonEventRequest<QuickSollatixRecommendEvent>(requestTag, QuickSollatixRecommendEvent::class.java)
    request.requestData.run {
        requestUrl = ApiUrls.quickSollatixRecommend
        // Callers in this code pass "" for the first load and "queryNum" to refresh after a batch
        // send.
        addQueryData("type", type)
    }
    // The result arrives as a QuickSollatixRecommendEvent tagged with requestTag, not as a return
    // value.
    request.enqueue()
}

fun sendQuickSollatixBatch(requestTag: Any, toUids: List<String>, cupidMsg: String?, from: String?) {
    val request = JsonEventRequest<QuickSollatixBatchEvent>(requestTag, QuickSollatixBatchEvent::class.java)
    request.requestData.run {
        requestUrl = ApiUrls.quickSollatixBatch
        // The ids are joined with commas, so ["a", "b"] becomes "a,b" and an empty list becomes an
        // empty string.
        addQueryData("toUids", TextUtils.join(",", toUids))
        addQueryData("cupidMsg", cupidMsg)
        addQueryData("from", from)
    }
    request.enqueue()
}
