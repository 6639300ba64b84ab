package app.media

import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract

/**
 * The daily sign-in reminder kept in the user's calendar (see CalendarUtils): [addAccount] finds or
 * makes the app's own local calendar; [callback] is the caller waiting for an open or a close, and
 * [openListener] / [closeListener] report the outcome to it.
 */
class SignInRequester {

    /** The caller waiting for the outcome of opening or closing the reminder. */
    interface Callback {
        /** The reminder was added. */
        fun onConfirm() {}

        /** The reminder could not be added. */
        fun onCancel() {}

        /** The reminder events were removed. */
        fun onReminderClosed() {}

        /** The reminder could not be removed, so it is still in place. */
        fun onReminderRollback() {}
    }

    interface Listener {
        fun onSuccess()

        fun onFailure()
    }

    /**
     * The id of the app's calendar, made as a local calendar when there is none yet; -1 when the
     * calendar provider refuses it.
     */
    fun addAccount(context: Context): Int {
        val resolver = context.contentResolver
        try {
            resolver.query(
                CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
                "${CalendarContract.Calendars.ACCOUNT_NAME} = ? AND ${CalendarContract.Calendars.ACCOUNT_TYPE} = ?",
                arrayOf(ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL), null
            )?.use { cursor ->
                if (cursor.moveToFirst()) return cursor.getInt(0)
            }
            val values = ContentValues().apply {
                put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
                put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME)
                put(CalendarContract.Calendars.VISIBLE, 1)
                put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
                put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
                put(CalendarContract.Calendars.SYNC_EVENTS, 1)
                put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, "Asia/Shanghai")
                put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
                put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
            }
            // A local calendar may only be made by a sync adapter, so the insert says it is one.
            val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build()
            val created: Uri = resolver.insert(uri, values) ?: return -1
            return created.lastPathSegment?.toIntOrNull() ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    companion object {
        const val ACCOUNT_NAME = "lanling_sign_in"
        const val CALENDAR_NAME = "签到提醒"

        @JvmField
        val instance = SignInRequester()

        /** Set by the caller before asking for calendar access. */
        @JvmField
        var callback: Callback? = null

        /** Reports the outcome of adding the reminder to [callback]. */
        @JvmStatic
        val openListener: Listener?
            get() = callback?.let { cb ->
                object : Listener {
                    override fun onSuccess() = cb.onConfirm()
                    override fun onFailure() = cb.onCancel()
                }
            }

        /** Reports the outcome of removing the reminder to [callback]. */
        @JvmStatic
        val closeListener: Listener?
            get() = callback?.let { cb ->
                object : Listener {
                    override fun onSuccess() = cb.onReminderClosed()
                    override fun onFailure() = cb.onReminderRollback()
                }
            }
    }
}
