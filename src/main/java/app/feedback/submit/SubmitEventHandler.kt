/*
 * Handles the submit screen's bus events for its controller. It renders the media preview, opens
 * the media selector, previews and deletes pictures, adds compressed images, and closes the screen
 * once feedback is sent. Selected images live in the submitter's selectedUris. Each change is
 * followed by postPreviewList, whose FeedbackPreviewListEvent returns here to refresh the grid.
 * Every handler except the delete handler runs on the main thread.
 */
package app.feedback.submit

import android.annotation.SuppressLint
import android.net.Uri
import app.core.ToastHelper
import app.feedback.submit2.UriStringMapper
import app.util.ViewUtils
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.feedback.submit.FeedbackDeletePictureEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPreviewListEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPublishAddMediaEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackPublishPreviewPictureClickEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubmitEventHandler(
    private val presenter: FeedbackSubmitController
) : SimpleEventHandler() {

    @Suppress("UNUSED")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackPreviewListEvent) {
        val adapter = presenter.imageAdapter
        adapter.setItems(event.list)
        adapter.notifyDataSetChanged()
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackPublishAddMediaEvent) {
        presenter.mediaPresenter?.let {
            MediaSelector.instance
                .configure(3 - it.selectedUris.size, true, 6)
        }
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackEvent) {
        // Only feedback sent with this controller's lock as its tag dismisses the dialog and
        // finishes the activity.
        if (event.isNotFromThisRequestTag(presenter.lock)) {
            return
        }
        presenter.progressDialog?.dismiss()
        ToastHelper.getInstance().showToast(
            presenter.mActivity.getString(R.string.feedback_finished), true)
        presenter.mActivity.finish()
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FeedbackPublishPreviewPictureClickEvent) {
        if (event.item.getPosition() < 0) {
            return
        }
        // The selected Uris are mapped to strings. Without a submitter the list is empty.
        val list = presenter.mediaPresenter?.let { ViewUtils.convertToList(it.selectedUris, UriStringMapper) } ?: emptyList()
        val l = ArrayList(list)
        // Nothing opens when no images are selected.
        if (!l.isEmpty()) {
            Router.getInstance().openPhotoPreview(presenter.mActivity, event.item.path, l)
        }
    }

    @Suppress("UNUSED")
    @Subscribe()
    fun onEvent(event: FeedbackDeletePictureEvent) {
        presenter.mediaPresenter?.apply {
            val uri = Uri.parse(event.url)
            // Removal matches by Uri equality, so the URL must parse back to the same Uri that was
            // stored.
            selectedUris.remove(uri)
            postPreviewList()
        }
    }

    @Suppress("UNUSED")
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Results from selector requests with another fromType are ignored.
        if (event.fromType != 6) {
            return
        }
        if (event.mediaPathList.isEmpty()) {
            return
        }
        when (event.type) {
            "image" -> {
                // The pipeline compresses the images, applies ViewUtils.transform, drops empty
                // arrays and converts each path to a file Uri before adding it.
                ViewUtils.compressImages(event.imagePathList)
                    .compose(ObservableTransformer<Array<String>, Array<String>> { ViewUtils.transform(it) })
                    .filter(NonEmptyPathPredicate)
                    .subscribe(
                        {
                            val list = ViewUtils.convertToList(it.asList(), UriConverter)
                            presenter.mediaPresenter?.apply {
                                selectedUris.addAll(list)
                                // Above three images, require throws before postPreviewList runs,
                                // and the subscriber passes that exception to ErrorLogger.
                                require(selectedUris.size <= 3) {"cannot exceed the limit"}
                                postPreviewList()
                            }
                        },
                        ErrorLogger
                    )
            }
        }
    }

    /**
     * Stops empty path arrays from reaching the subscriber.
     */
    object NonEmptyPathPredicate : Predicate<Array<String>> {
        override fun test(t: Array<String>): Boolean {
            return t.isNotEmpty()
        }
    }

    /**
     * Prints failures from the compression pipeline and otherwise ignores them.
     */
    object ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
