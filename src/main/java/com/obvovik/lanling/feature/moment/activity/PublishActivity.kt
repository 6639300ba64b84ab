/*
 * Runs the screen for writing and publishing a moment. It inflates the layout into a binding and
 * hands that binding to a PublishViewController, which holds the draft as publishData. The publish
 * menu item, the back press and state saving all act on that draft. Publishing picks one kind of
 * post (images, then video, then text) and starts the matching upload with a callback, then clears
 * the draft and closes once it is cleared. A shared PublishData.isUploading flag blocks a second
 * publish while a video upload is running.
 */
package com.obvovik.lanling.feature.moment.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Barrier
import androidx.emoji.widget.EmojiEditText
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.core.ToastHelper
import app.upload.MediaUploadParam
import app.base.sheet.ToolbarActivity
import app.databinding.MomentPublishActivityBinding
import com.obvovik.lanling.event.moment.publish.PublishVideoProgressEvent
import app.moment.media.list.PublishViewController
import app.moment.publish2.ImageUploadCallback
import app.moment.publish2.PublishData
import app.moment.publish2.TextPublishTask
import app.moment.publish2.VideoUploadCallback
import com.obvovik.lanling.util.upload.UploadCategory
import com.bellenor.coudui.R
import java.io.File
import java.util.HashMap
import java.util.LinkedList
import java.util.regex.Pattern
import app.base.StringUtil
import lib.common.util.UriUtils

class PublishActivity : ToolbarActivity() {

    /**
     * Built lazily on first access in setContentView. Each required view is looked up by ID, and a
     * missing one throws a NullPointerException that names it. The root must be a LinearLayout or
     * the cast fails.
     */
    private val viewBinding by lazy {
        val rootView = layoutInflater.inflate(R.layout.moment_publish_activity, null, false)
        val editText =
            rootView.findViewById<EmojiEditText>(R.id.edit_text) ?: throw NullPointerException("Missing required view with ID: editText")
        val mediaRecyclerView =
            rootView.findViewById<RecyclerView>(R.id.media_recycler_view) ?: throw NullPointerException("Missing required view with ID: mediaRecyclerView")
        val topicBarrier =
            rootView.findViewById<Barrier>(R.id.topic_barrier) ?: throw NullPointerException("Missing required view with ID: topicBarrier")
        val topicCleanButton =
            rootView.findViewById<ImageButton>(R.id.topic_clean_button) ?: throw NullPointerException("Missing required view with ID: topicCleanButton")
        val topicRecyclerView =
            rootView.findViewById<RecyclerView>(R.id.topic_recycler_view) ?: throw NullPointerException("Missing required view with ID: topicRecyclerView")
        val topicTip = rootView.findViewById<TextView>(R.id.topic_tip) ?: throw NullPointerException("Missing required view with ID: topicTip")
        val topicTitle =
            rootView.findViewById<TextView>(R.id.topic_title) ?: throw NullPointerException("Missing required view with ID: topicTitle")
        MomentPublishActivityBinding(
            rootView as LinearLayout, editText, mediaRecyclerView,
            topicBarrier, topicCleanButton,
            topicRecyclerView, topicTip, topicTitle
        )
    }

    /**
     * Null until onCreateSafelyAfterAppFinishInit runs, and every callback below checks it first.
     */
    private var presenter: PublishViewController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(viewBinding.rootView)
        initToolbar()
        // Created last because the controller is given the binding, which by now is inflated and
        // set as the content view.
        presenter = PublishViewController(this, viewBinding)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.publish_menu, menu)
        menu.findItem(R.id.toast_button).title = getString(R.string.moment_publish_menu_publish)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.toast_button)
        // Enabled only when a controller exists and its draft is not blank. With no controller the
        // check is null == false, so the item stays disabled.
        item.isEnabled = presenter?.publishData?.isBlank() == false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onDebounceOptionsItemSelected(item: MenuItem): Boolean {
        val controller = presenter
        if (controller != null) {
            // Any item other than the publish button gives false and falls through to the
            // superclass.
            val handled = if (item?.itemId != R.id.toast_button) {
                false
            } else if (PublishData.isUploading) {
                ToastHelper.getInstance().showToast(R.string.moment_video_is_uploading_pleas_wait)
                true
            } else {
                val publishData = controller.publishData
                if (!publishData.isBlank()) {
                    // Strip leading and trailing line breaks
                    val pattern = Pattern.compile("^\\n+|\\n+$|^\\r+|\\r+$")
                    val editText: EditText =
                        controller.activity.findViewById<EmojiEditText>(com.obvovik.lanling.R.id.edit_text)
                    var text = pattern.matcher(editText.text.toString()).replaceAll("")
                    // When only whitespace is left and the draft has no media, the user is warned
                    // and the text is replaced by StringUtil.blank().
                    if (TextUtils.isEmpty(Pattern.compile("\\s").matcher(text).replaceAll("")) && publishData.isEmptyDraft()) {
                        ToastHelper.getInstance()
                            .showToast(controller.activity.getString(R.string.moment_publish_limit_toast), true)
                        text = StringUtil.blank()
                    }
                    // Publishing goes ahead when trimmed text remains or the draft still has
                    // media.
                    if (text.isNotEmpty() || !publishData.isEmptyDraft()) {
                        controller.showProgress("\u6b63\u5728\u4e0a\u4f20\u8bf7\u7a0d\u540e")
                        val imageUris = publishData.imageUris
                        val videoUri = publishData.videoUri
                        val attachmentUri = publishData.audioUri
                        // The kind is chosen in priority order: any image makes it an image post
                        // even if a video or text exists, then a video, then plain text. For
                        // example, one image plus typed text gives "image", and the text travels
                        // in the callback.
                        val type = when {
                            !ViewUtils.isEmpty(imageUris) -> "image"
                            videoUri != null -> "video"
                            !TextUtils.isEmpty(text) -> "text"
                            else -> null
                        }
                        if (type == null) {
                            // Nothing publishable was found, so a failed result is reported.
                            PublishData.notifyResult(false)
                        } else {
                            when (type) {
                                "video" -> {
                                    // Posts progress 0 for this video path before the upload
                                    // starts.
                                    PublishVideoProgressEvent(publishData.videoPath, 0).post()
                                    PublishData.isUploading = true
                                    val paths = LinkedList<String>()
                                    val absolutePath = File(videoUri?.path).absolutePath
                                    paths.add(absolutePath)
                                    // Quality is 2 when the draft is marked original, otherwise 1,
                                    // and the image branch uses the same mapping.
                                    val quality = if (publishData.original) 2 else 1
                                    // Only the single local video path is uploaded.
                                    // VideoUploadCallback receives the draft, the text, the URI
                                    // and the "public" argument.
                                    MediaUploadParam.uploadAll(
                                        paths, UploadCategory.FEED, "VIDEO", "", quality,
                                        VideoUploadCallback(publishData, text, videoUri, "public")
                                    )
                                }
                                "image" -> {
                                    val remoteUrls = LinkedList<String>()
                                    val localPaths = LinkedList<String>()
                                    // Network URIs go straight to the callback as remote URLs.
                                    // File URIs are uploaded only if the file still exists, and
                                    // any other URI is dropped. For example, one http URI, one
                                    // existing file and one missing file give one remote URL and
                                    // one local path.
                                    for (uri in imageUris) {
                                        if (UriUtils.isNetworkUri(uri)) {
                                            remoteUrls.add(uri.toString())
                                        } else if (UriUtils.isFileUri(uri) && File(uri.path).exists()) {
                                            localPaths.add(File(uri.path).absolutePath)
                                        }
                                    }
                                    val quality = if (publishData.original) 2 else 1
                                    MediaUploadParam.uploadAll(
                                        localPaths, UploadCategory.FEED, "IMAGE", "", quality,
                                        ImageUploadCallback(publishData, remoteUrls, text, attachmentUri, "public")
                                    )
                                }
                                "text" -> {
                                    // Text posts upload no media. uploadAudio receives the audio
                                    // URI, the empty extras map, the builder holding the text and
                                    // TextPublishTask.
                                    val extras = HashMap<String, Any>()
                                    val params = PublishData.PublishDataBuilder()
                                    params.setText(text)
                                    PublishData.uploadAudio(
                                        attachmentUri, extras, params,
                                        TextPublishTask(publishData, extras, "public")
                                    )
                                }
                            }
                            // The draft is cleared as soon as an upload is dispatched, not when it
                            // completes, so the check below can close the screen right away.
                            publishData.clearDraft()
                        }
                    }
                }
                // The screen closes only for a cleared draft. When publishing was refused or
                // nothing qualified, the user stays to keep editing.
                if (publishData.isCleared()) {
                    controller.activity.finish()
                }
                // The publish item counts as handled whether or not anything was sent.
                true
            }
            if (handled) {
                return true
            }
        }
        return super.onDebounceOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Without a controller, the back press is consumed and the screen stays open.
        val controller = presenter ?: return
        val publishData = controller.publishData
        // With no text, media or audio, the draft is discarded and the screen closes without
        // asking.
        if (publishData.isBlank() && publishData.audioUri == null) {
            publishData.clearDraft()
            controller.activity.finish()
        } else {
            // Otherwise the user chooses: the negative button discards the draft and the positive
            // button saves it, and either way the screen closes.
            AlertDialog.Builder(controller.activity)
                .setMessage(R.string.moment_publish_save_draft_dialog_message)
                .setNegativeButton(R.string.moment_publish_save_draft_dialog_negative_button) { _, _ ->
                    controller.publishData.clearDraft()
                    controller.activity.finish()
                }
                .setPositiveButton(R.string.moment_publish_save_draft_dialog_positive_button) { _, _ ->
                    controller.publishData.saveDraft()
                    controller.activity.finish()
                }
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the progress indicator and any open dialog so neither outlives the activity's
        // window.
        presenter?.also {
            it.dismissProgress()
            it.dialog?.dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the draft whenever instance state is saved, so the content survives if the process
        // is killed in the background.
        presenter?.publishData?.saveDraft()
    }

}
