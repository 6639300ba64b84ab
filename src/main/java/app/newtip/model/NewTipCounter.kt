/*
 * Holds the count for one tip type in an AtomicInteger that starts at zero.
 */
package app.newtip.model

import java.util.concurrent.atomic.AtomicInteger

class NewTipCounter(val type: String) {
    val count = AtomicInteger(0)
}
