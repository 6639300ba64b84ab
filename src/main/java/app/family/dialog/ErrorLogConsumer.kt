package app.family.dialog

import io.reactivex.functions.Consumer

class ErrorLogConsumer<T>(private val fragment: MainFamilyFragment) : Consumer<T> {
    override fun accept(e: T) {
        // The progress is hidden first so the dialog does not stay on screen when the cast to
        // Throwable below fails.
        MainFamilyFragment.hideProgress(fragment)
        (e as Throwable).printStackTrace()
    }

}
