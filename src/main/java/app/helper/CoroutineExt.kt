package app.helper

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util.ViewUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs [block] on the main thread in this owner's lifecycle scope (cancelled when the owner is
 * destroyed); any failure other than cancellation goes to [onError].
 */
fun LifecycleOwner.launchScope(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit) {
    lifecycleScope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            onError(e)
        }
    }
}

/** A click listener that ignores repeated taps in quick succession (ViewUtils.setOnSingleClick). */
fun View.setDebounceClickListenerLambda(listener: (View) -> Unit) {
    ViewUtils.setOnSingleClick(this, View.OnClickListener { listener(it) })
}
