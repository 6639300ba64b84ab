package app.coroutine.viewmodel.launch

import androidx.lifecycle.ViewModel
import app.util.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [block] on the default dispatcher in the view model's coroutine scope (ViewUtils keeps one
 * per owner) and hands its result to [onResult] on the main thread. A failure of [block] (a failed
 * request rethrown by its continuation) is printed and [onResult] is not called.
 */
fun <T> ViewModel.launchAsyncWithDefault(block: suspend CoroutineScope.() -> T, onResult: (T) -> Unit) =
    ViewUtils.launchCoroutine(this, { withContext(Dispatchers.Default, block) }, onResult, { it.printStackTrace() })
