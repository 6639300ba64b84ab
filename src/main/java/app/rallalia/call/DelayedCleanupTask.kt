package app.rallalia.call

import app.rallalia.notify.RallaLiaNotifier

/**
 * Posted when the match call screen closes: takes down the call notification a little later, so
 * one put up while the screen was going away is cleared too.
 */
object DelayedCleanupTask : Runnable {
    override fun run() {
        RallaLiaNotifier.cancelNotification()
    }
}
