package com.obvovik.base.content

import android.content.Intent
import android.net.Uri

/**
 * Read-only view of the parameters an activity was started with: the intent's extras first, then
 * the query parameters of its data URI (a deep link such as `...?index=2`).
 */
class IntentRequest private constructor(private val intent: Intent) {

    companion object {
        @JvmStatic
        fun fromIntent(intent: Intent): IntentRequest = IntentRequest(intent)
    }

    fun optInt(key: String, defaultValue: Int): Int {
        val extras = intent.extras
        if (extras != null && extras.containsKey(key)) {
            return when (val value = extras.get(key)) {
                is Number -> value.toInt()
                is String -> value.toIntOrNull() ?: defaultValue
                else -> defaultValue
            }
        }
        val data: Uri? = intent.data
        if (data != null && data.isHierarchical) {
            return data.getQueryParameter(key)?.toIntOrNull() ?: defaultValue
        }
        return defaultValue
    }
}
