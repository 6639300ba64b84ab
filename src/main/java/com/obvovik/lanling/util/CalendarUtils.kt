package com.obvovik.lanling.util

import androidx.fragment.app.FragmentActivity
import app.media.SignInRequester
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task

/**
 * The daily sign-in reminder in the user's calendar. Both calls ask for calendar access first;
 * the callback is kept in SignInRequester so the permission actions can report to it.
 * Granted: OpenSignInAction adds the reminder events / SignInEventRemover deletes them.
 * Denied, or denied for good: the matching *PermissionDenied actions toast and report failure.
 */
object CalendarUtils {

    @JvmStatic
    fun openSignIn(activity: FragmentActivity, callback: SignInRequester.Callback) {
        SignInRequester.callback = callback
        Task(activity, Permission.defaultCalendar)
            .addPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
            .onGranted(OpenSignInAction(activity))
            .onDenied(OpenSignInPermissionDenied)
            .onHoldDoNotAskAgain(OpenSignInPermissionDeniedWithMessage)
            .request()
    }

    @JvmStatic
    fun closeSignIn(activity: FragmentActivity?, callback: SignInRequester.Callback) {
        if (activity == null) return
        SignInRequester.callback = callback
        Task(activity, Permission.defaultCalendar)
            .addPermissions("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
            .onGranted(SignInEventRemover(SignInRequester.closeListener, activity))
            .onDenied(CloseSignInPermissionDenied)
            .onHoldDoNotAskAgain(CloseSignInPermissionDeniedWithMessage)
            .request()
    }
}
