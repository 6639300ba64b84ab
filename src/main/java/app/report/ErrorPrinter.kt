package app.report

import v1.b.e0.g

// Prints the throwable's stack trace
internal val ErrorPrinter = g<Throwable> {
    // Used as the subscriber's error callback, so errors are printed and nothing else happens.
    it.printStackTrace()
}
