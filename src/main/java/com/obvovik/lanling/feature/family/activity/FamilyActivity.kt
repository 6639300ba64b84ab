/*
 * Activity for the family screen: after the layout is set it builds a FamilyViewController, then
 * passes new intents, pause, stop, destroy and back presses on to it.
 */
package com.obvovik.lanling.feature.family.activity

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import app.base.sheet.ToolbarActivity
import app.family.chest.contract.ChestView
import com.obvovik.lanling.feature.family.controller.FamilyViewController
import com.bellenor.coudui.R

@Keep
class FamilyActivity : ToolbarActivity() {

    /**
     * Held as ChestView and null until onCreate finishes, so every call below on it is null-safe.
     */
    private var mController: ChestView? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        setLightStatusBar()

        setContentView(R.layout.family_activity)

        mController = FamilyViewController(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent() calls return it, not the one that first
        // started the activity.
        setIntent(intent)
        if (intent != null) {
            mController?.onNewIntent(intent)
        }
    }

    override fun onPause() {
        super.onPause()
        mController?.onPause()
    }

    override fun onStop() {
        super.onStop()
        mController?.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mController?.onDestroy()
    }

    override fun onBackPressed() {
        // A true result means the controller consumed the back press; otherwise the default back
        // handling runs.
        if (mController?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
    }
}
