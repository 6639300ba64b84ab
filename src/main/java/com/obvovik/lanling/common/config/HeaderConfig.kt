/*
 * Builds a user-agent string once, on first use, from the analytics channel id and the device's
 * build fields.
 */
package com.obvovik.lanling.common.config

import android.os.Build
import app.analytics.Analytics
import java.util.Locale

object HeaderConfig {
    val userAgent by lazy {
        val channel = Analytics.getInstance().channelId
        val brand = Build.MANUFACTURER
        val model = Build.MODEL
        val release = Build.VERSION.RELEASE
        val level = Build.VERSION.SDK_INT
        // Gives name/version channel (brand, model, release; SDK level), with the locale fixing
        // how the level is written.
        String.format(
            Locale.CHINA,
            "%s/%s %s (%s, %s, %s; %d)",
            "Right-Android",
            "3.0.0",
            channel,
            brand,
            model,
            release,
            level
        )
    }
}
