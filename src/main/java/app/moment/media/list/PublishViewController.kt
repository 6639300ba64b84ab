/*
 * Runs the moment publish screen by wiring the media list, topic list, text field and event
 * handler to one shared PublishData. It then fills that data either from a saved draft or from
 * media paths passed in the launching intent. Media added later go through addMedia, which sorts
 * images on an io thread, adds them to PublishData and closes the progress dialog on the main
 * thread. Several steps call invalidateOptionsMenu so that the activity rebuilds its menu after
 * the draft changes.
 */
package app.moment.media.list

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.ProgressDialog
import android.net.Uri
import android.text.Selection
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.emoji.widget.EmojiEditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.databinding.MomentPublishActivityBinding
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormatChecker
import com.facebook.imageutils.BitmapUtil
import app.moment.publish.AddMediaHolder
import app.moment.publish.PublishImageHolder
import app.moment.publish.TopicItemHolder
import app.moment.publish2.PublishData
import app.moment.publish2.UrlToUriMapper
import app.permission.dialog.CollectionUtils
import app.list.ListAdapter2
import app.util.KvStore
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.feature.moment.controller.ClearTopicsListener
import com.obvovik.lanling.feature.moment.controller.TopicSearchClickListener
import com.obvovik.lanling.feature.moment.datamodel.publish.MediaItemBase
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.obvovik.lanling.media.selector.MediaSelector
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class PublishViewController(val activity: FragmentActivity, val viewBinding: MomentPublishActivityBinding) {
    /**
     * This holds the last media-source dialog; chooseMedia dismisses it before showing a new one,
     * so these dialogs do not stack.
     */
    var dialog: Dialog? = null
    val mediaAdapter = ListAdapter2<MediaItemBase>()
    val topicAdapter = ListAdapter2<TopicSearchItem>()
    val publishData = PublishData()
    /**
     * Created on the first showProgress call and reused after that, so its message is set only
     * once.
     */
    var progressDialog: ProgressDialog? = null

    init {
        activity.title = activity.getString(R.string.moment_publish_title)
        mediaAdapter.registerViewHolder(0, null, PublishImageHolder::class.java, 9)
        mediaAdapter.registerViewHolder(1, null, AddMediaHolder::class.java, 1)
        val mediaRecyclerView = activity.findViewById<RecyclerView>(id.media_recycler_view)
        mediaRecyclerView.adapter = mediaAdapter
        topicAdapter.registerViewHolder(1, null, TopicItemHolder::class.java, 1)
        viewBinding.topicRecyclerView.adapter = topicAdapter
        ViewUtils.setClickListener(viewBinding.topicTip, View.OnClickListener(TopicSearchClickListener(this)))
        ViewUtils.setClickListener(viewBinding.topicCleanButton, View.OnClickListener(ClearTopicsListener(this)))

        activity.findViewById<EmojiEditText>(id.edit_text).addTextChangedListener(ContentTextWatcher(this))

        AppEventBus.bindContainerAndHandler(activity, MediaPublishEventHandler(this))

        //检查是否有缓存文件，有则加载
        if (!TextUtils.isEmpty(KvStore.MmkvFactory.getUserKv()?.getString("feed_publish_draft_moment", ""))) {
            val json = JsonData.create(KvStore.MmkvFactory.getUserKv()?.getString("feed_publish_draft_" + publishData.bizType, ""))
            val text = json.optString("text")
            val videoUri = json.optString("videoUri")
            val audioUri = json.optString("audioUri")
            // Missing fields fall back to defaults: empty strings for the text and URIs, "public"
            // for privacy, and not original.
            val privacyType = json.optString("privacyType", "public")
            val isOriginal = json.optBoolean("original", false)
            val imageUriList = json.optJson("imageUriList")

            publishData.text = text
            // An empty URI string means there is no video or audio, so the field becomes null
            // instead of a parsed empty Uri.
            publishData.videoUri = if (TextUtils.isEmpty(videoUri)) null else Uri.parse(videoUri)
            publishData.audioUri = if (TextUtils.isEmpty(audioUri)) null else Uri.parse(audioUri)
            publishData.privacyType = privacyType
            publishData.imageUris.addAll(ViewUtils.mapStringList(imageUriList, UrlToUriMapper))
            publishData.original = isOriginal
            publishData.updatePreviewList()

            // setText fires ContentTextWatcher with start 0, which rewrites publishData.text with
            // the same value and invalidates the menu. The selection then puts the cursor at the
            // end.
            activity.findViewById<EmojiEditText>(id.edit_text).setText(publishData.text)
            Selection.setSelection(activity.findViewById<EmojiEditText>(id.edit_text).text, activity.findViewById<EmojiEditText>(id.edit_text).length())
        } else {
            // Without a draft, media come from the intent; if that extra is missing, nothing is
            // added and no preview rebuild happens here.
            val paths = activity.intent.getStringArrayListExtra("key_moment_media_url_list")

            if (paths != null) {
                val isOriginal = activity.intent.getBooleanExtra("key_photo_original", false)
                // "image" treats every path as an image, and "tiny_video_only" uses the first path
                // as the video. Any other type only rebuilds the preview.
                when (activity.intent.getStringExtra("type")) {
                    "image" -> {
                        addMedia(paths, false, isOriginal)
                    }
                    "tiny_video_only" -> {
                        addMedia(paths, true, isOriginal)
                    }
                    else -> publishData.updatePreviewList()
                }
            }
        }

        // A topic passed in the intent is applied after media loading, whether or not a draft was
        // restored.
        val topicSearchItem = activity.intent.getSerializableExtra("key_topic_item") as? TopicSearchItem
        if (topicSearchItem != null) {
            addTopic(topicSearchItem)
        }
    }

    fun addTopic(item: TopicSearchItem) {
        // Only one topic is kept: once topicIds holds an id, later calls return without changing
        // anything.
        if (publishData.topicIds.isNotEmpty()) return

        publishData.topicIds.add(item.tid)
        topicAdapter.items.add(item)
        topicAdapter.notifyDataSetChanged()
        updateTopicViews()
    }


    /**
     * Shows either the topic list with its clear button or the topic tip, never both at once.
     */
    fun updateTopicViews() {
        if (topicAdapter.items.isEmpty()) {
            viewBinding.topicRecyclerView.visibility = View.GONE
            viewBinding.topicCleanButton.visibility = View.GONE
            viewBinding.topicTip.visibility = View.VISIBLE
        } else {
            viewBinding.topicRecyclerView.visibility = View.VISIBLE
            viewBinding.topicCleanButton.visibility = View.VISIBLE
            viewBinding.topicTip.visibility = View.GONE
        }
    }

    fun showProgress(msg: String) {
        // Showing a dialog on a finishing or destroyed activity fails, so the call returns early
        // instead.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        // Later calls reuse the existing dialog without changing its message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(activity)
            progressDialog?.setMessage(msg)
            progressDialog?.setCancelable(false)
        }
        progressDialog?.show()
    }

    fun dismissProgress() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The isShowing check makes a repeated call a no-op, which matters because addMedia can
        // close the dialog twice for one batch.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog?.dismiss()
        }
    }

    @SuppressLint("CheckResult")
    fun addMedia(mediaPaths: List<String>, videoOnly: Boolean, original: Boolean) {
        if (ViewUtils.isEmpty(mediaPaths)) {
            return
        }

        if (videoOnly) {
            // Only the first path becomes the video; any further paths are ignored.
            publishData.videoUri = Uri.fromFile(File(mediaPaths[0]))
            publishData.updatePreviewList()
            activity.invalidateOptionsMenu()
        } else {
            // The dialog is posted to the main thread, while the sorting below runs on
            // Schedulers.io().
            ViewUtils.runOnMain(object : Action {
                override fun run() {
                    showProgress(ViewUtils.getString(R.string.moment_publish_process_dialog))
                }
            })
            Completable.fromAction(object : Action {
                override fun run() {
                    val smallPaths = mutableListOf<String>()
                    val bigPaths = mutableListOf<String>()
                    mediaPaths.forEach {
                        // Dimensions are decoded only for GIF files. Any other format, or a read
                        // error, yields null, and the file is then treated as a normal image.
                        val bitmapSize = try {
                            if (ImageFormatChecker.getImageFormat(it) == DefaultImageFormats.GIF) {
                                var s: InputStream? = null
                                try {
                                    s = FileInputStream(it)
                                    BitmapUtil.decodeDimensions(s)
                                } finally {
                                    try {
                                        s?.close()
                                    } catch (e: IOException) {
                                    }
                                }
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                        // an aspect ratio of 3:1 or more marks a long picture
                        if (bitmapSize != null && bitmapSize.first != 0 && bitmapSize.second != 0
                                && (bitmapSize.first / bitmapSize.second >= 3 || bitmapSize.second / bitmapSize.first >= 3)) {
                            // Integer division turns the test into w >= 3h or h >= 3w. So 900x300
                            // gives 3 and counts as long, while 899x300 gives 2 and does not. Zero
                            // sides are excluded first so the division cannot be by zero.
                            bigPaths.add(it)
                        } else {
                            smallPaths.add(it)
                        }
                    }

                    // When a batch holds both long and normal images, the dialog is closed once
                    // for each group.
                    if (bigPaths.isNotEmpty()) {
                        // Long images skip compression and are added as file URIs with the batch's
                        // original flag, straight from this io thread. The close is then posted to
                        // the main thread.
                        publishData.addImages(ViewUtils.convertAsList(bigPaths, UriMapper(0)), original)
                        ViewUtils.runOnMain(object : CloseRunnable(0, this@PublishViewController) {})
                    }

                    if (smallPaths.isNotEmpty()) {
                        if (original) {
                            // With original set, normal images also skip compression and are added
                            // as file URIs marked original.
                            publishData.addImages(ViewUtils.convertAsList(smallPaths, UriMapper(1)), true)
                            ViewUtils.runOnMain(object : CloseRunnable(1, this@PublishViewController) {})
                        } else {
                            // Otherwise the images are compressed first, and an empty result array
                            // is dropped. doFinally closes the dialog whether the compression
                            // succeeds, fails or is filtered out.
                            ViewUtils.compressImages(smallPaths)
                                    .filter(NonEmptyPathsFilter())
                                    .compose { ViewUtils.applySchedulers(it) }
                                    .doFinally(object : CloseRunnable(2, this@PublishViewController) {})
                                    .subscribe(object : Consumer<Array<String>> {
                                        override fun accept(mediaPaths: Array<String>) {
                                            // Compressed images are always added with original
                                            // false.
                                            publishData.addImages(ViewUtils.convertAsList(CollectionUtils.toList(mediaPaths), FileUriConverter), false)
                                        }
                                    }, ThrowableLogger())
                        }
                    }
                }

            }).subscribeOn(Schedulers.io())
                    .subscribe({}, { it.printStackTrace() })
        }
    }

    private class UriMapper(private val kind: Int) : Function<String, Uri> {
        override fun apply(it: String): Uri {
            return Uri.fromFile(File(it))
        }
    }

    /**
     * This Action closes the progress dialog and rebuilds the menu. It is used both through
     * runOnMain and as a doFinally hook.
     */
    private open class CloseRunnable(private val step: Int, private val controller: PublishViewController) : Action {
        override fun run() {
            controller.closeProgressDialog()
        }
    }

    /**
     * Passes only non-empty path arrays, so addImages never receives an empty batch from
     * compression.
     */
    private class NonEmptyPathsFilter : Predicate<Array<String>> {
        override fun test(t: Array<String>): Boolean {
            return t.isNotEmpty()
        }
    }

    /**
     * Error sink for the compression stream; failures are only printed.
     */
    private class ThrowableLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Dismisses the progress dialog first, then invalidates the options menu so the activity
     * rebuilds it after images were added.
     */
    fun closeProgressDialog() {
        dismissProgress()
        activity.invalidateOptionsMenu()
    }

    /**
     * 选择图片或者视频
     */
    fun chooseMedia(type: Int) {
        // When images are already chosen, the selector is configured directly and no source dialog
        // is shown.
        if (publishData.hasImages()) {
            MediaSelector.instance.configure(8, true, type, true)
        } else {
            // The order of this array decides which index MediaSourceDialogListener receives: 0
            // for video and 1 for picture.
            val items = arrayOf(ViewUtils.getString(R.string.moment_choose_video), ViewUtils.getString(R.string.moment_choose_picture))
            dialog?.dismiss()
            dialog = AlertDialog.Builder(activity)
                    .setItems(items, MediaSourceDialogListener(type)).show()
        }
    }

}
