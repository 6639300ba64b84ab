package app.report

import io.reactivex.functions.Consumer

// Prints the throwable's stack trace
internal val ErrorPrinter = Consumer<Throwable> {
    // Used as the subscriber's error callback, so errors are printed and nothing else happens.
    it.printStackTrace()
}
