package app.view

import android.view.View

/** Runs [action] on every click of this view. */
fun View.clicks(action: () -> Unit) {
    setOnClickListener { action() }
}
