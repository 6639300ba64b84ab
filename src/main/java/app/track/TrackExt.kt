package app.track

import android.view.View

/** Records a click on this view in the click trace. */
fun View.track() = ClickTracker.track(this)
