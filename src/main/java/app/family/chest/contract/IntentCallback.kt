/*
 * One method through which an Intent is handed over for handling.
 */
package app.family.chest.contract

import android.content.Intent

interface IntentCallback {
    fun handleIntent(intent: Intent)
}
