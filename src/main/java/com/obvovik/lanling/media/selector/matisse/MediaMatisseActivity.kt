/*
 * Runs the picking flow configured on the shared MediaSelector.instance: after a storage
 * permission request it opens a Matisse picker whose file types, crop option and size filter
 * depend on mediaType. The picker returns under REQUEST_MATISSE; in crop mode the first picked
 * file is passed on to UCropActivity, and its output returns under UCrop.REQUEST_CROP. A
 * successful pick or crop is posted as a MediaSelectorResultEvent carrying the selector's
 * mediaType and requestId, and the finishing paths go through resetSelectorAndFinish so crop and
 * count settings do not carry over to the next launch.
 */
package com.obvovik.lanling.media.selector.matisse

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import app.util.getAppContext
import app.util.getColorById
import app.common.base.utils.isValidIndex
import app.core.ToastHelper
import app.base.sheet.ToolbarActivity
import media.mime.MimeTypeFilterError
import app.core.main.utils.storage.getMediaStorePath
import app.core.media.matisse.Matisse
import app.image.loader.PicassoImageLoader
import app.core.media.matisse.internal.entity.CaptureStrategy
import app.core.media.matisse.internal.utils.FileUtils
import com.obvovik.lanling.event.media.mediaselector.MediaSelectorResultEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.media.selector.MediaSelector
import com.obvovik.media.matisse.MimeType
import com.obvovik.media.matisse.internal.entity.SelectionResult
import com.bellenor.coudui.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.util.EnumSet

/**
 * 用来帮助 MediaSelector 实现功能
 */
class MediaMatisseActivity : ToolbarActivity() {

    // Portrait orientation is not forced on Android 8.0 (API 26).
    override val isSetRequestedOrientationPortrait: Boolean get() {
        // Only an exact match on API 26 returns false; devices on 25 or 27 still get portrait.
        return Build.VERSION.SDK_INT != Build.VERSION_CODES.O
    }

    /**
     * Restores the crop and count fields of the singleton, then finishes. configure never clears
     * cropEnabled, so skipping this would make a later plain configure call crop again.
     * configureCrop reads aspectRatioX/Y, so the reset makes its next use square (1:1). mediaType,
     * requestId, maxFileSize and keyword keep their values.
     */
    fun resetSelectorAndFinish() {
        val selector = MediaSelector.instance
        selector.maxCount = 1
        selector.editable = false
        selector.showOriginal = false
        selector.cropEnabled = false
        selector.aspectRatioX = 1
        selector.aspectRatioY = 1
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Expects a non-null data Intent whenever resultCode is RESULT_OK, since both branches
        // dereference it with !!.
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK with a request code other than these two matches no branch, and the
            // activity is neither reset nor finished.
            when (requestCode) {
                REQUEST_MATISSE -> {
                    var needFinish = false
                    val selector = MediaSelector.instance
                    // Without the selection extra, result is null, so the crop branch is skipped
                    // and the else branch posts a null result; checkState falls back to false when
                    // absent.
                    val result = data!!.getParcelableExtra<SelectionResult>("extra_result_selection")
                    val originalEnable = data.getBooleanExtra("checkState", false)

                    // In crop mode the first item goes to UCrop instead of being posted.
                    // needFinish is false once UCrop starts, so the activity waits for REQUEST_CROP.
                    if (selector.cropEnabled && result != null
                            && !result.items.isEmpty()
                            ) {
                        // Set before the checks so that an empty path or a file that no longer
                        // exists ends the activity without posting any event; only a launched
                        // UCrop clears it.
                        needFinish = true
                        // Only item 0 is cropped; configureCropWithAspect calls configure with
                        // maxCount 1, so the picker allows a single item in crop mode.
                        if (isValidIndex(result.items, 0)) {
                            val path = result.items[0].path
                            if (!TextUtils.isEmpty(path)) {
                                val file = File(path)
                                if (file.exists()) { // 读取成功
                                    val options = Bundle()
                                    // StatusBarColor
                                    val mStatusBarColor = getColorById(R.color.cpColorPrimaryDark)
                                    options.putInt(UCrop.Options.EXTRA_STATUS_BAR_COLOR, mStatusBarColor)
                                    // UI Color
                                    val mToolbarColor = getColorById(R.color.cpColorPrimary)
                                    options.putInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, mToolbarColor)
                                    // UI textColor
                                    val mToolbarTextColor = getColorById(R.color.cpColorPrimaryText)
                                    options.putInt(UCrop.Options.EXTRA_UCROP_TOOLBAR_WIDGET_COLOR, mToolbarTextColor)
                                    // icon Color
                                    val mToolbarIconColor = getColorById(R.color.cpColorAccent)
                                    options.putInt(UCrop.Options.EXTRA_UCROP_COLOR_WIDGET_ACTIVE, mToolbarIconColor)

                                    // 输出路径
                                    val outputFile = File("${getAppContext().getMediaStorePath(true)}/Crop/cp_${System.currentTimeMillis()}.jpg")
                                    // The Crop folder is created on first use; the millisecond
                                    // timestamp in cp_<millis>.jpg gives each crop a new output
                                    // file rather than overwriting the last one.
                                    if (!outputFile.parentFile.exists()) {
                                        outputFile.parentFile.mkdirs()
                                    }

                                    val sourceUri = Uri.fromFile(file)
                                    val destinationUri = Uri.fromFile(outputFile)
                                    val intent = Intent()
                                    val bundle = Bundle()
                                    // 路径
                                    bundle.putParcelable(UCrop.EXTRA_INPUT_URI, sourceUri) // 输入路径
                                    bundle.putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri) // 输出路径
                                    // Worked example: configureCrop after a reset sends 1f and 1f
                                    // for a square frame, while configureCropWithAspect(editable,
                                    // 16, 9, id) sends 16f and 9f.
                                    bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, selector.aspectRatioX.toFloat()) //按照给定的比例剪切
                                    bundle.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, selector.aspectRatioY.toFloat())
                                    // The color options join the same extras bundle as the URIs
                                    // and ratio, so UCropActivity receives them all through one
                                    // putExtras call.
                                    bundle.putAll(options)
                                    intent.setClass(this, UCropActivity::class.java)
                                    intent.putExtras(bundle)
                                    startActivityForResult(intent, UCrop.REQUEST_CROP)
                                    needFinish = false
                                }
                            }
                        }
                    } else {
                        // Reached when crop mode is off, or when it is on but result is null or
                        // empty; the selection and the original checkbox state are posted
                        // unchanged.
                        MediaSelectorResultEvent(selector.mediaType, selector.requestId, result, originalEnable).post()
                        needFinish = true
                    }
                    if (needFinish) resetSelectorAndFinish()
                }

                // A cropped image is reported as a new SelectionResult built from the path
                // FileUtils.getPath resolves for the output URI; a null output URI finishes with
                // no event.
                UCrop.REQUEST_CROP -> {
                    val resultUri = data!!.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)
                    if (resultUri != null) { // 编辑成功
                        val selector = MediaSelector.instance
                        val selectionResult = SelectionResult(FileUtils.getPath(this, resultUri), null)
                        // The original flag is always false here, whatever was checked in the
                        // picker.
                        MediaSelectorResultEvent(selector.mediaType, selector.requestId, selectionResult, false).post()
                    }
                    resetSelectorAndFinish()
                }
            }
        } else {
            // A non-OK result from the picker or from UCrop ends the flow without posting an
            // event.
            resetSelectorAndFinish()
        }
    }

    /**
     * Starts the flow once app init has finished; the picker is opened only from the onGranted
     * callback, so nothing reaches onActivityResult until permission is granted and
     * hasStoragePermission passes.
     */
    @SuppressLint("CheckResult")
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        // Returns without requesting permission if the activity is already going away, so no
        // picker opens and no reset runs.
        if (isFinishing || isDestroyed) return
        val task = Task(this, Permission.defaultMemory)
            task.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            task.onGranted {
                if (hasStoragePermission(this)) {
                    val selector = MediaSelector.instance
                    val mediaType = selector.mediaType
                    val maxCount = selector.maxCount
                    val editable = selector.editable
                    val originalEnable = selector.showOriginal

                    // Within MediaSelector only configure assigns mediaType, always as "image", so
                    // the other values need a direct assignment to the field. A value matching
                    // none of these branches opens no picker and leaves the activity unfinished.
                    when (mediaType) {
                        "image_with_gif" -> {
                            // Accepts every type from MimeType.ofImage() and lets editable and
                            // showOriginal drive cropEnable and cropOriginal; Math.max turns a
                            // maxCount of 0 or less into 1, so maxCount 0 gives maxSelectable(1).
                            Matisse.from(this)
                                .choose(MimeType.ofImage(), true)
                                .showPreview(true)
                                .theme(R.style.Matisse)
                                .spanCount(3)
                                .cropEnable(editable)
                                .cropOriginal(originalEnable)
                                .captureStrategy(
                                    CaptureStrategy(true, "com.bellenor.coudui.file.provider"))
                                .countable(false)
                                .maxSelectable(Math.max(maxCount, 1))
                                .minimumSelection(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(PicassoImageLoader())
                                .forResult(REQUEST_MATISSE)
                        }

                        "image" -> {
                            // Same as image_with_gif, but the type set is limited to JPEG, PNG,
                            // WEBP and BMP, so GIF is left out.
                            Matisse.from(this)
                                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP, MimeType.BMP), true)
                                .showPreview(true)
                                .theme(R.style.Matisse)
                                .spanCount(3)
                                .cropEnable(editable)
                                .captureStrategy(
                                    CaptureStrategy(true, "com.bellenor.coudui.file.provider"))
                                .cropOriginal(originalEnable)
                                .countable(false)
                                .maxSelectable(Math.max(maxCount, 1))
                                .minimumSelection(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(PicassoImageLoader())
                                .forResult(REQUEST_MATISSE)
                        }

                        "video" -> {
                            // Always passes cropEnable(false) and never sets cropOriginal, so
                            // editable and showOriginal have no effect in this branch or the ones
                            // after it.
                            Matisse.from(this)
                                .choose(MimeType.ofVideo(), true)
                                .showPreview(true)
                                .theme(R.style.Matisse)
                                .spanCount(3)
                                .cropEnable(false)
                                .captureStrategy(
                                    CaptureStrategy(true, "com.bellenor.coudui.file.provider"))
                                .countable(false)
                                .maxSelectable(Math.max(maxCount, 1))
                                .minimumSelection(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(PicassoImageLoader())
                                .forResult(REQUEST_MATISSE)
                        }

                        "tiny_video" -> {
                            // Offers all types, but adds a MimeTypeFilterError built from the
                            // selector's maxFileSize (default 300 * 1024 * 1024) and keyword.
                            Matisse.from(this)
                                .choose(MimeType.ofAll(), true)
                                .addFilter(MimeTypeFilterError(
                                    MimeType.ofAll(),
                                    MediaSelector.instance.maxFileSize, MediaSelector.instance.keyword))
                                .showPreview(true)
                                .theme(R.style.Matisse)
                                .spanCount(3)
                                .cropEnable(false)
                                .captureStrategy(
                                    CaptureStrategy(true, "com.bellenor.coudui.file.provider"))
                                .countable(false)
                                .maxSelectable(Math.max(maxCount, 1))
                                .minimumSelection(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(PicassoImageLoader())
                                .forResult(REQUEST_MATISSE)
                        }

                        "tiny_video_only" -> {
                            // Like tiny_video, but both the chooser and the filter are limited to
                            // MimeType.ofVideo().
                            Matisse.from(this)
                                .choose(MimeType.ofVideo(), true)
                                .addFilter(MimeTypeFilterError(
                                    MimeType.ofVideo(),
                                    MediaSelector.instance.maxFileSize, MediaSelector.instance.keyword))
                                .showPreview(true)
                                .theme(R.style.Matisse)
                                .spanCount(3)
                                .cropEnable(false)
                                .captureStrategy(
                                    CaptureStrategy(true, "com.bellenor.coudui.file.provider"))
                                .countable(false)
                                .maxSelectable(Math.max(maxCount, 1))
                                .minimumSelection(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(PicassoImageLoader())
                                .forResult(REQUEST_MATISSE)
                        }

                        "all" -> {
                            // Offers all types with no size or keyword filter.
                            Matisse.from(this)
                                .choose(MimeType.ofAll(), true)
                                .showPreview(true)
                                .theme(R.style.Matisse)
                                .spanCount(3)
                                .cropEnable(false)
                                .captureStrategy(
                                    CaptureStrategy(true, "com.bellenor.coudui.file.provider"))
                                .countable(false)
                                .maxSelectable(Math.max(maxCount, 1))
                                .minimumSelection(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(PicassoImageLoader())
                                .forResult(REQUEST_MATISSE)
                        }
                    }
                } else {
                    // The storage check failed after permission was granted, so the activity
                    // finishes without a picker or an event.
                    resetSelectorAndFinish()
                }
            }
            // Denial and the don't-ask-again state both show the same toast and finish with no
            // event posted.
            task.onDenied {
                ToastHelper.getInstance().showToast("请检查权限是否开启哦", true)
                resetSelectorAndFinish()
            }
            task.onHoldDoNotAskAgain {
                ToastHelper.getInstance().showToast("请检查权限是否开启哦", true)
                resetSelectorAndFinish()
            }
            task.request()
    }

    companion object {
        val TAG = MediaMatisseActivity::class.java.simpleName

        /**
         * Request code given to every forResult call and matched in onActivityResult, whose when
         * also handles UCrop.REQUEST_CROP, so the two codes must stay different.
         */
        private const val REQUEST_MATISSE = 24

        /**
         * Extra storage check applied only when Build.MANUFACTURER contains "vivo", ignoring case;
         * on every other device it returns true without touching storage.
         */
        fun hasStoragePermission(activity: MediaMatisseActivity): Boolean {
            // Concatenating with "" turns a null manufacturer into the text "null", so contains
            // never meets a null.
            val androidPackageInfo = "" + Build.MANUFACTURER
            val needCheckSdcard = androidPackageInfo.contains("vivo", true)
            if (needCheckSdcard) {
                try {
                    val files = File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).path).listFiles()
                    val path = Environment.getExternalStorageDirectory().absolutePath
                    // Fails only when the public Pictures listing is null and the external storage
                    // path is empty at the same time; either one alone still passes.
                    if (files == null && TextUtils.isEmpty(path)) {
                        return false
                    }
                } catch (e: Exception) {
                    // Any exception while reading the storage directories shows a toast and counts
                    // as no permission.
                    ToastHelper.getInstance().showToast("请检查存储权限是否开启哦", true)
                    return false
                }
            }
            return true
        }
    }
}
