/*
 * Hosts the developer console screen by setting its lazily inflated layout, toolbar and dark
 * status bar.
 */
package com.obvovik.lanling.feature.developer

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import com.bellenor.coudui.databinding.ActivitySettingsDevelopConsoleBinding
import app.util.createLazy

class DevelopConsoleActivity : ToolbarActivity() {
    private val viewBinding: ActivitySettingsDevelopConsoleBinding by createLazy {
        ActivitySettingsDevelopConsoleBinding.inflate(layoutInflater)
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(viewBinding.root)
        initToolbar()
        setDarkStatusBar()
        // The controller is built after setContentView, so the layout's views already exist, and
        // no reference to it is kept here.
        DevelopConsoleController(this)
    }
}
