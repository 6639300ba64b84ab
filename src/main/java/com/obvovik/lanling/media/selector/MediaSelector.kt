package com.obvovik.lanling.media.selector

import androidx.fragment.app.FragmentActivity
import android.Manifest
import android.content.Intent
import app.util.getAppContext
import app.core.ToastHelper
import app.core.media.matisse.Matisse
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.media.selector.matisse.MediaMatisseActivity

/**
 * 媒体选择器
 *
 * 如果 maxCount > 1 表示多选， 显示 Matisse UI
 *
 * 如果 maxCount <= 1 表示单选, 显示 Matisse UI
 *
 * 对于是否编辑选择过的媒体， 则需要另外的 编辑标示
 *
 * 如果单选的媒体还需要进行编辑， 请使用 configureCrop
 */
class MediaSelector {
    var mediaType: String = "image"
    var maxCount: Int = 1
    var editable = false
    var cropEnabled = false
    var aspectRatioX = 1
    var aspectRatioY = 1
    var showOriginal = false
    var requestId = 0
    /**
     * 300 * 1024 * 1024 = 314,572,800, read by the activity's size filter in the tiny_video modes.
     */
    var maxFileSize: Int = 300 * 1024 * 1024
    var keyword = ""
    /**
     * 配置参数， 调用完成后会打开 Matisse UI 界面
     *
     * @param maxCount      能够选择的最大个数
     * 1. 假如 maxCount = 1， 表示单选
     * 2. 假如 maxCount > 1， 表示多选
     * @param editable      能否编辑选择过的媒体， 只有单选的media才可以编辑
     * @param requestId     请求 ID
     * @param showOriginal  默认不选中原图
     */
    fun configure(maxCount: Int, editable: Boolean, requestId: Int, showOriginal: Boolean = false) {
        // Every configure path forces image mode. Other media types need mediaType set first and
        // launchMatisse called directly.
        mediaType = "image"
        this.maxCount = maxCount
        this.editable = editable
        this.requestId = requestId
        this.showOriginal = showOriginal
        launchMatisse()
    }

    /**
     * 配置参数， 调用完成后会打开 Matisse UI 界面， 并且可以进行裁剪处理
     *
     * @param editable 能否编辑选择过的媒体， 只有单选的media才可以编辑
     * @param requestId 请求 ID
     */
    fun configureCrop(editable: Boolean, requestId: Int, showOriginal: Boolean = false) {
        // Reuses the current aspect fields, which the activity resets to 1:1 after each run.
        configureCropWithAspect(editable, aspectRatioX, aspectRatioY, requestId, showOriginal)
    }

    /**
     * 配置参数， 调用完成后会打开 Matisse UI 界面， 并且可以进行裁剪处理
     *
     * @param editable 能否编辑选择过的媒体， 只有单选的media才可以编辑
     * @param aspectRatioX 裁剪框的宽度比例, 长度
     * @param aspectRatioY 裁剪框的高度比例, 长度
     * @param requestId 请求 ID
     */
    fun configureCropWithAspect(editable: Boolean, aspectRatioX: Int, aspectRatioY: Int,
                                requestId: Int, showOriginal: Boolean = false) {
        // Stays true until the activity resets it. The configure call below forces single
        // selection, so the crop step gets one item.
        cropEnabled = true
        this.aspectRatioX = aspectRatioX
        this.aspectRatioY = aspectRatioY
        configure(1, editable, requestId, showOriginal)
    }

    /**
     * Opens the picker with whatever state the shared instance holds at this moment.
     */
    fun launchMatisse() {
        val context = getAppContext()
        val intent = Intent(context, MediaMatisseActivity::class.java)
        // Started from the application context, which has no task of its own, so NEW_TASK is
        // needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Registered when the shared instance is first built. The runnable runs only once CAMERA is
     * granted; on denial a toast is shown and it is dropped.
     */
    init {
        Matisse.setPermissionRequester {
            activity, runnable ->
            val task = Task(activity as FragmentActivity, Permission.defaultCamera)
                task.addPermissions(Manifest.permission.CAMERA)
                task.onGranted {
                    runnable.run()
                }
                task.onDenied { ToastHelper.getInstance().showToast("请检查权限是否开启哦", true) }
                task.onHoldDoNotAskAgain { ToastHelper.getInstance().showToast("请检查权限是否开启哦", true) }
                task.request()
        }
    }

    companion object {
        /** Same as [instance], for callers that write `MediaSelector.getInstance()`. */
        @JvmStatic
        fun getInstance(): MediaSelector = instance

        @get:JvmName("instanceLazy")
        val instance: MediaSelector by lazy {
            MediaSelector()
        }
    }
}
