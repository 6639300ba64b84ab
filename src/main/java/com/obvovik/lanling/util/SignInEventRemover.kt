/*
 * Deletes the sign-in reminder events that OpenSignInAction creates. It scans every event in the
 * calendar provider and removes each one whose title equals that same fixed string. The outcome
 * goes to SignInRequester.closeListener: failure if the query returns no cursor, and success after
 * the scan, including when no events exist.
 */
package com.obvovik.lanling.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.media.SignInRequester

class SignInEventRemover(val listener: SignInRequester.Listener?, val activity: FragmentActivity) : Function0<Unit> {

    override fun invoke() {
        val context: Context? = activity
        if (context == null) {
            SignInRequester.closeListener?.onFailure()
            return
        }

        val cr = context.contentResolver
        val uri = Uri.parse("content://com.android.calendar/events")
        val cursor: Cursor? = cr.query(uri, null, null, null, null)
        try {
            if (cursor == null) {
                SignInRequester.closeListener?.onFailure()
                return
            }
            if (cursor.count > 0) {
                cursor.moveToFirst()
                while (!cursor.isAfterLast) {
                    val title: String? = cursor.getString(cursor.getColumnIndex("title"))
                    if (!TextUtils.isEmpty("来凑对领取签到奖励啦") && "来凑对领取签到奖励啦" == title) {
                        val id: Int = cursor.getInt(cursor.getColumnIndex("_id"))
                        // Each match is deleted by its _id appended to the events URI.
                        val deleteUri: Uri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), id.toLong())
                        val result: Int = context.contentResolver.delete(deleteUri, null, null)
                        // A -1 result returns at once with no closeListener call; the finally
                        // block still closes the cursor.
                        if (result == -1) {
                            return
                        }
                    }
                    cursor.moveToNext()

                }
            }
            SignInRequester.closeListener?.onSuccess()
        } finally {
            cursor?.close()
        }
    }
}
