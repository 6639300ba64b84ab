package app.extension

import android.view.View

/**
 * Keeps [data] on the view (its tag), for listeners that need the item the view shows.
 */
fun View.setDataHolder(data: Any?) {
    tag = data
}

/**
 * The item kept with [setDataHolder], or null when none was kept or it is of another type.
 */
inline fun <reified T> View.getDataHolder(): T? = tag as? T
