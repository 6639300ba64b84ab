/*
 * Turns a TryDeleteCommentEvent into a queued delete-comment request, on the main thread. The
 * comment id comes from the event and the feed id from the owning CommentDetailFragment's
 * arguments. Both go to DeleteCommentHandler, which handles the server's reply.
 */
package app.moment.detail.ui

import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.moment.detail.DeleteCommentEvent
import com.obvovik.lanling.event.moment.detail.TryDeleteCommentEvent
import com.obvovik.lanling.feature.moment.data.DeleteCommentHandler
import org.greenrobot.eventbus.Subscribe
import app.font.ApiUrls
import app.net2.RequestBuilder
import org.greenrobot.eventbus.ThreadMode

class CommentDeleteHandler(val fragment: CommentDetailFragment) : SimpleEventHandler() {

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: TryDeleteCommentEvent) {
		// If the fragment has no arguments or no feed id under the key, this falls back to an
		// empty feed id, and the request is still sent.
		val feedId = fragment.arguments?.getString(CommentDetailFragment.getFeedIdKey()) ?: ""
		val builder = RequestBuilder.create(DeleteCommentEvent::class.java)
		builder.requestData.setRequestUrl(ApiUrls.DELETE_COMMENT_URL)
		builder.requestData.addPostData("commentId", event.cid)
		builder.request.setRequestHandler(DeleteCommentHandler(Any(), feedId, event.cid))
		builder.request.enqueue()
	}
}
