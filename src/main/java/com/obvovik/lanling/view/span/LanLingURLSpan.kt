/*
 * Abstract base shared by several of the app's link spans; it adds nothing beyond passing the url
 * to URLSpan.
 */
package com.obvovik.lanling.view.span

import android.text.style.URLSpan

abstract class LanLingURLSpan(url: String?) : URLSpan(url)
