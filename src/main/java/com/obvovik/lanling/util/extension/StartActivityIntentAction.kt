/*
 * An empty Intent receiver lambda that leaves the intent unchanged, serving as a no-op default.
 */
package com.obvovik.lanling.util.extension

import android.content.Intent

val StartActivityIntentAction: Intent.() -> Unit = {}
