/*
 * Adds a calendar reminder for the sign-in reward: a daily 08:00 event starting tomorrow, repeated
 * seven times, with a reminder row attached. It takes the calendar account id from
 * SignInRequester, then inserts the event and the reminder through the calendar content provider,
 * and each path makes one openListener call. The title is the same fixed string that
 * SignInEventRemover matches when it deletes these events.
 */
package com.obvovik.lanling.util

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import androidx.fragment.app.FragmentActivity
import app.core.ToastHelper
import app.media.SignInRequester
import java.util.Calendar

class OpenSignInAction(val activity: FragmentActivity) : Function0<Unit> {

    override fun invoke() {
        val result: Int = SignInRequester.instance.addAccount(activity)
        if (result == -1) {
            ToastHelper.getInstance().showToast("添加账户失败！", true)
            SignInRequester.openListener?.onFailure()
            return
        }
        val context: Context = activity
        val calendar = Calendar.getInstance()
        // Moves to the same time tomorrow, and the following sets pin it to 08:00:00.000; for
        // example, a call at 15:30 gives 08:00 the next day.
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 8)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val begin: Long = calendar.timeInMillis
        val calId: Int = SignInRequester.instance.addAccount(context)
        if (calId < 0) {
            SignInRequester.openListener?.onFailure()
            return
        }
        val startCalendar: Calendar = Calendar.getInstance()
        startCalendar.timeInMillis = begin
        val start: Long = startCalendar.time.time
        // The end is 5 minutes (300000 ms) after the start, so each occurrence runs from 08:00 to
        // 08:05.
        startCalendar.timeInMillis = start + 5 * 60 * 1000L
        val end: Long = startCalendar.time.time

        // 事件
        val event = ContentValues()
        event.put(Events.TITLE, "来凑对领取签到奖励啦")
        event.put(Events.DESCRIPTION, "")
        event.put(Events.CALENDAR_ID, calId)
        // 开始时间
        event.put(Events.DTSTART, start)
        // 结束时间
        event.put(Events.DTEND, end)
        event.put(Events.HAS_ALARM, 1)
        // 这个是时区
        event.put(Events.EVENT_TIMEZONE, "Asia/Shanghai")
        // Recurrence rule with one occurrence per day and seven in total, running from tomorrow
        // through six days later.
        event.put(Events.RRULE, "FREQ=DAILY;COUNT=7")
        val newEvent: Uri? = context.contentResolver.insert(Uri.parse("content://com.android.calendar/events"), event)
        // If the event insert returns null, the failure callback fires.
        if (newEvent != null) {
            val values = ContentValues()
            // The new event's id is parsed from the last path segment of the URI that the event
            // insert returned.
            values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent))
            values.put(CalendarContract.Reminders.METHOD, 1)
            if (context.contentResolver.insert(Uri.parse("content://com.android.calendar/reminders"), values) == null) {
                SignInRequester.openListener?.onFailure()
            } else {
                SignInRequester.openListener?.onSuccess()
            }
        } else {
            SignInRequester.openListener?.onFailure()
        }
    }
}
