/*
 * Describes a permission request as a serializable record of a key, a dialog title and an
 * explanatory text, with ready-made presets kept in the companion. Each preset is built on its
 * first access and then reused. Because of @JvmStatic, Java callers can read the presets through
 * static getters.
 */
package com.obvovik.lanling.feature.permission

import java.io.Serializable

/**
 * 权限实体
 */
data class Permission(
        val key: String,
        val title: String,
        val content: String) : Serializable {

    companion object {
        /**
         * As a const, this value is inlined at every use site when compiled.
         */
        const val APP_NAME = ""

        @JvmStatic
        val defaultLocation: Permission by lazy { Permission("location", "友伴想获取您的定位权限", "为了根据定位给您推荐附近的人，友伴需要你允许使用定位权限") }
        @JvmStatic
        val defaultVerifyCamera: Permission by lazy { Permission("verifyCamera", "友伴想使用您的相机", "为了能正常进行真人实名认证，请开启相机权限") }
        @JvmStatic
        val defaultCamera: Permission by lazy { Permission("camera", "友伴想使用您的相机", "为了能正常进行相机拍摄，请开启相机权限") }
        @JvmStatic
        val defaultCameraRecord: Permission by lazy { Permission("cameraRecord", "友伴想获取您的相机和录音权限", "为了能正常进行视频聊天，请允许友伴使用您的相机和录音权限") }
        @JvmStatic
        val defaultLiveVideo: Permission by lazy { Permission("liveVideo", "友伴想获取您的相机和录音权限", "为了能正常进行直播，请允许友伴使用您的相机和录音权限") }
        @JvmStatic
        val defaultCameraMemory: Permission by lazy { Permission("cameraMemory", "友伴想获取您的相机和存储权限", "为了能正常进行拍照，请允许友伴使用您的相机和存储权限") }
        @JvmStatic
        val defaultRecord: Permission by lazy { Permission("record", "友伴想获取您的录音权限", "为了能正常进行语音通话，请允许友伴使用您的录音和存储权限") }
        @JvmStatic
        val defaultCalendar: Permission by lazy { Permission("calendar", "友伴想获取您的日历权限", "为了能正常提醒您签到，请允许友伴使用您的日历权限") }
        @JvmStatic
        val defaultRecordMemory: Permission by lazy { Permission("RecordMemory", "友伴想获取您的录音和存储权限", "为了能正常使用聊天室，请允许友伴使用您的录音和存储权限") }
        @JvmStatic
        val defaultMemory: Permission by lazy { Permission("memory", "友伴想访问您的设备和媒体文件", "为了你能正常进行保存图片和保存视频等功能，请允许友伴使用您设备和媒体文件权限") }

        @JvmStatic
        val defaultPhoneState: Permission by lazy { Permission("phoneState", "友伴想访问您的设备和本机号码", "为了正常使用手机号一键登录功能，友伴需要你允许使用电话权限") }

        /**
         * This map is private to the companion and is created only on its first access;
         * LinkedHashMap iterates in insertion order.
         */
        private val map: MutableMap<String, Task> by lazy { LinkedHashMap<String, Task>() }
    }
}
