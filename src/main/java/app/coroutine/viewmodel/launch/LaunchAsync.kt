package app.coroutine.viewmodel.launch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs [block] on the default dispatcher inside the view model's scope and hands its result to
 * [onResult] on the main thread. A failure of [block] (a failed request rethrown by its
 * continuation) is printed and [onResult] is not called; clearing the view model cancels both.
 */
fun <T> ViewModel.launchAsyncWithDefault(block: suspend CoroutineScope.() -> T, onResult: (T) -> Unit): Job =
    viewModelScope.launch(Dispatchers.Main) {
        val result = try {
            withContext(Dispatchers.Default, block)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            return@launch
        }
        onResult(result)
    }
