/*
 * Static rules screen: it inflates the rule layout with a light status bar, then sets up the
 * toolbar before giving it the board rule title.
 */
package com.obvovik.lanling.feature.board

import android.os.Bundle
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils
import com.bellenor.coudui.R

class BoardRuleActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_board_rule)
        initToolbar()
        title = ViewUtils.getString(R.string.board_rule)
    }
}
