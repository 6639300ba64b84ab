/*
 * When tapped, starts the given activity's class again from the application context.
 */
package com.obvovik.lanling.feature.lorsafen

import android.app.Activity
import android.content.Intent
import android.view.View
import app.util.ViewUtils

class ReopenActivityClickListener(private val activity: Activity) : (View) -> Unit {
    override fun invoke(view: View) {
        val intent = Intent(ViewUtils.getAppContext(), activity.javaClass)
        // CLEAR_TOP removes the activities above an existing instance of that class. NEW_TASK is
        // set because the start goes through the application context rather than an Activity.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        ViewUtils.getAppContext().startActivity(intent)
    }
}
