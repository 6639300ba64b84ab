/*
 * Hides the fragment's progress indicator, then casts the received item to Throwable and prints
 * its stack trace.
 */
package app.family.dialog

import io.reactivex.functions.Consumer

class ErrorLogConsumer<T>(private val fragment: MainFamilyFragment) : Consumer<T> {
    override fun accept(e: T) {
        fragment.hideProgress()
        (e as Throwable).printStackTrace()
    }

}
