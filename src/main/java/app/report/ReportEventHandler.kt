/*
 * Keeps ReportController's draft, media list and dialog in step with event-bus events. Preview
 * lists fill the adapter, and an add request opens the media selector for the free slots out of 3.
 * Selected images are compressed, turned into file URIs and added to the draft. Delete events
 * remove a URI and redraw the preview. Feedback and ban results for the controller's requestTag
 * close the dialog and, on success, show a toast and finish the activity.
 */
package app.report

import android.annotation.SuppressLint
import android.net.Uri
import app.util.ViewUtils
import app.util.ViewUtils.applySchedulers
import app.util.ViewUtils.convertToList
import app.util.ViewUtils.toObservable
import app.ext.common.utils.applySchedulers
import app.core.ToastHelper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.family.ChatRoomBanUserEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackDeletePictureEvent
import com.obvovik.lanling.event.feedback.submit.FeedbackEvent
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.report.ReportDeletePictureEvent
import com.obvovik.lanling.event.report.ReportPreviewListEvent
import com.obvovik.lanling.event.report.ReportPublishAddMediaEvent
import com.obvovik.lanling.event.report.ReportPublishPreviewPictureClickEvent
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.SingleTransformer
import io.reactivex.functions.Consumer
import java.util.ArrayList

internal class ReportEventHandler(
    private val presenter: ReportController,
) : SimpleEventHandler() {

    /**
     * Sticky, so a preview list posted before this handler was bound is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(e: ReportPreviewListEvent) {
        presenter.mediaAdapter?.items = e.list
        presenter.mediaAdapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ReportPublishAddMediaEvent) {
        // Allows 3 minus the URIs already chosen, e.g. 1 chosen gives 2. The last argument, 6, is
        // the same value the result handler demands as fromType.
        if (presenter.reportRequest != null) {
            MediaSelector.instance
                .configure(presenter.reportRequest?.let { 3 - it.selectedUris.size } ?: 1, true, 6)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: FeedbackEvent) {
        // Results tagged for other screens are ignored.
        if (e.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        presenter.progressDialog?.dismiss()
        // On failure the dialog is already closed but the screen stays open so the user can retry.
        if (e.isFailed) {
            return
        }
        ToastHelper.getInstance().showToast(
            presenter.activity.getString(R.string.feedback_finished),
            true
        )
        presenter.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ChatRoomBanUserEvent) {
        if (e.isNotFromThisRequestTag(presenter.requestTag)) {
            return
        }
        presenter.progressDialog?.dismiss()
        if (e.isFailed) {
            return
        }
        ToastHelper.getInstance().showToast(
            presenter.activity.getString(R.string.feedback_finished),
            true
        )
        presenter.activity.finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: ReportPublishPreviewPictureClickEvent) {
        // Clicks on items with a negative position are ignored.
        if (e.item.getPosition() < 0) {
            return
        }
        // With no draft the list is empty, and then no preview opens.
        val imageList = presenter.reportRequest?.let { draft ->
            convertToList(draft.selectedUris) { uri ->
                uri.toString()
            }
        } ?: listOf<String>()
        val pictures = ArrayList(imageList)
        if (!pictures.isEmpty()) {
            Router.getInstance().openPhotoPreview(
                presenter.activity,
                e.item.path,
                pictures
            )
        }
    }

    /**
     * Without a threadMode this runs on the posting thread. Removal goes by Uri equality, and the
     * preview is redrawn even when nothing matched.
     */
    @Subscribe
    fun onEvent(e: FeedbackDeletePictureEvent) {
        if (presenter.reportRequest != null) {
            val praseUri = Uri.parse(e.url)
            presenter.reportRequest?.selectedUris?.remove(praseUri)
            presenter.reportRequest?.showPreview()
        }
    }

    /** The × on a report's picture removes it as the feedback screen's × does. */
    @Subscribe
    fun onEvent(e: ReportDeletePictureEvent) { onEvent(FeedbackDeletePictureEvent(e.position, e.url)) }

    /**
     * The subscription's Disposable is not kept, so the lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        // Handles only results from a selector opened with 6 and holding at least one path, and
        // only images among those.
        if (event.fromType != 6) {
            return
        }
        if (event.mediaPathList.isEmpty()) {
            return
        }
        if ("image" == event.type) {
            // Compresses the chosen images, applies ViewUtils' schedulers, drops empty path
            // arrays, and maps each path to a file Uri.
            ViewUtils.compressImages(event.imagePathList)
                .compose { upstream -> ViewUtils.applySchedulers(upstream) }
                .filter(NonEmptyPathsPredicate)
                .subscribe(
                    Consumer<Array<String>> { paths ->
                        val uriList = convertToList(paths.asList(), PathToUriMapper)
                        presenter.reportRequest?.apply {
                            selectedUris.addAll(uriList)
                            // The check runs after the add, so with 2 held and 2 new, 4 URIs makes
                            // require throw IllegalArgumentException and showPreview is skipped.
                            require(selectedUris.size <= 3) { "cannot exceed the limit" }
                            showPreview()
                        }
                    },
                    ErrorPrinter
                )
        }
    }
}
