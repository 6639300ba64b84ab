/*
 * Logs a family_dropdown event through logEvent each time it is run.
 */
package app.family.dialog

import app.util.createLogEvent
import app.util.logEvent

object FamilyDropdownTask : Runnable {
    override fun run() {
        logEvent(createLogEvent("family_dropdown"))
    }
}
