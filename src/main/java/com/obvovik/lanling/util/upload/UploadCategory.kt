/*
 * Enumerates the categories that file uploads share, and each constant passes a lowercase string
 * code to the constructor.
 */
package com.obvovik.lanling.util.upload

import app.upload.Describable

/**
 * desc   : 上传文件共用 category
 */
enum class UploadCategory(category: String) : Describable {

    AVATAR("avatar"),
    ALBUM("album"),
    USER_VOICE("user_voice"),
    IM("im"),
    FEEDBACK("feedback"),
    REPORT("report"),
    GODDESS("goddess"),
    FEED("feed"),
    MIX_DATA("mix_data"),
    FAMILY_ICON("family_icon"),
    AVROOM_COVER("avroom_cover")
}
