/*
 * A Runnable that calls AppInitializer2.initialize with the captured context when it runs.
 */
package app.bootstrap

import android.content.Context

class InitTask(
    private val initializer: AppInitializer2,
    private val context: Context
) : Runnable {

    override fun run() {
        initializer.initialize(context)
    }
}
