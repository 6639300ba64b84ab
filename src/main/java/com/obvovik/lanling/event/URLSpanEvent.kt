/*
 * Event that carries a non-null context and a non-null URL string.
 */
package com.obvovik.lanling.event

import android.content.Context
import com.obvovik.base.event.BaseEvent

class URLSpanEvent(val context: Context, val url: String) : BaseEvent()
