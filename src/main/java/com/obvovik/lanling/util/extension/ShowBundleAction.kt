/*
 * An empty Bundle receiver lambda that leaves the bundle unchanged, serving as a no-op default.
 */
package com.obvovik.lanling.util.extension

import android.os.Bundle

val ShowBundleAction: Bundle.() -> Unit = {}
