/*
 * Data class pairing a uid with a Rect; equals, hashCode and copy use both.
 */
package rtc.live

import android.graphics.Rect

data class PushStreamParams(val uid: Long, val rect: Rect)
