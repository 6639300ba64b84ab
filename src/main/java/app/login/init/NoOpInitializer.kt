/*
 * Implements TitleIndicatorProvider with both the sync and the async initiation hooks left empty,
 * so calling either does nothing.
 */
package app.login.init

import android.content.Context
import app.ui.common.TitleIndicatorProvider

internal class NoOpInitializer : TitleIndicatorProvider {
    override fun initiateSync(context: Context) {
        // no op
    }

    override fun initiateAsync(context: Context) {
        // no op
    }
}
