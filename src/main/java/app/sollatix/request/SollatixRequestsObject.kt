package app.sollatix.request

/**
 * The sollatix (greeting) requests under the name callers write, `SollatixRequests.x(...)`; they
 * are the top-level functions of SollatixRequests.kt. Results arrive as events tagged with the
 * request tag.
 */
object SollatixRequests {
    /** Asks for users to greet; answered by a QuickSollatixRecommendEvent. */
    @JvmStatic
    fun loadRecommend(requestTag: Any, type: String?) = sendQuickSollatixRecommend(requestTag, type)

    /** Greets the users at once; answered by a QuickSollatixBatchEvent. */
    @JvmStatic
    fun sendQuickSollatixBatch(requestTag: Any, toUids: List<String>, cupidMsg: String?, from: String?) =
        app.sollatix.request.sendQuickSollatixBatch(requestTag, toUids, cupidMsg, from)

    /** Greets the users from a list screen (from names the screen). */
    @JvmStatic
    fun sendSollatix(requestTag: Any, toUids: List<String>, cupidMsg: String?, from: String?) =
        app.sollatix.request.sendQuickSollatixBatch(requestTag, toUids, cupidMsg, from)
}
