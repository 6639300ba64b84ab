package com.obvovik.media.matisse.internal.entity

import android.net.Uri

/**
 * A media file offered by the picker, before it is checked against the picker's settings.
 */
class Item(@JvmField val uri: Uri, @JvmField val mimeType: String?, @JvmField val size: Long)
