/*
 * Reacts on the main thread to bus events from the moment publish screen, and drives the
 * PublishViewController host passed in. Adding media goes through host.chooseMedia and
 * host.addMedia. Deleting edits host.publishData, rebuilds its preview list and refreshes the
 * options menu. The sticky PreviewListEvent copies the previews into host.mediaAdapter. A publish
 * result closes the activity only when it succeeded.
 */
package app.moment.media.list

import android.net.Uri
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import app.moment.publish2.UriToStringMapper
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.R
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.event.moment.publish.AddMediaEvent
import com.obvovik.lanling.event.moment.publish.DeletePictureEvent
import com.obvovik.lanling.event.moment.publish.PreviewListEvent
import com.obvovik.lanling.event.moment.publish.PreviewPictureClickEvent
import com.obvovik.lanling.event.moment.publish.ResultEvent
import com.obvovik.lanling.event.topic.TopicSearchItemClickEvent
import com.obvovik.lanling.router.Router
import app.util.ListUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaPublishEventHandler(val host: PublishViewController) : SimpleEventHandler() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AddMediaEvent) {
        if (host.publishData.hasImages()) {
            // Images are capped at nine: with 4 already chosen, 5 more may be picked; with 9
            // chosen, the picker is not opened.
            val available = 9 - host.publishData.imageUris.size
            if (available > 0) {
                host.chooseMedia(available)
            }
        } else {
            // When hasImages() is false, the full quota of nine is offered.
            host.chooseMedia(9)
        }
    }

    /**
     * Because the event is sticky, the last posted preview list is also delivered when this
     * handler registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: PreviewListEvent) {
        host.mediaAdapter.items = event.list
        host.mediaAdapter.notifyDataSetChanged()
        val mediaRecyclerView = host.activity.findViewById<RecyclerView>(R.id.media_recycler_view)
        mediaRecyclerView.smoothScrollToPosition(host.mediaAdapter.itemCount - 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResultEvent) {
        // Progress is dismissed for both outcomes, and a failure leaves the activity open.
        host.dismissProgress()
        if (event.isFailed) {
            // do nothing
        } else {
            host.activity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreviewPictureClickEvent) {
        if (event.item.getPosition() >= 0) {
            val paths =
                ListUtil.convertToList(host.publishData.imageUris, UriToStringMapper)
            if (!paths.isEmpty()) {
                // Opens the viewer at the clicked path with every chosen image URI as a string.
                // This happens only when the clicked item has a non-negative position and at least
                // one image exists.
                Router.getInstance().openPhotoPreview(
                    host.activity, event.item.path,
                    ArrayList(ListUtil.convertToList(host.publishData.imageUris, UriToStringMapper))
                )
                return
            }
        }
        TextUtils.isEmpty(host.publishData.videoPath)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DeletePictureEvent) {
        val publishData = host.publishData
        val uri = Uri.parse(event.url)
        // Any video that is set is cleared, whatever URL was sent; only when there is no video is
        // the parsed URI removed from the images.
        if (publishData.videoUri != null) {
            publishData.videoUri = null
        } else {
            publishData.imageUris.remove(uri)
        }
        publishData.updatePreviewList()
        // Makes the options menu be rebuilt to match the changed media.
        host.activity.invalidateOptionsMenu()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MediaSelectorResultEvent) {
        if (event.mediaPathList.isEmpty()) {
            return
        }
        // The type strings match the mediaType set by MediaSourceDialogListener. True is passed
        // with the video list and false with the image list, and any other type is ignored.
        when (event.type) {
            "tiny_video_only" -> {
                host.addMedia(event.videoPathList, true, event.original)
            }
            "image" -> host.addMedia(
                event.imagePathList,
                false,
                event.original
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TopicSearchItemClickEvent) {
        host.addTopic(event.topicSearchItem)
    }
}
