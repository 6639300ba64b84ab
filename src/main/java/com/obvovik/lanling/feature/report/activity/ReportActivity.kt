/*
 * Hosts the report screen. After app init it sets the light status bar, the layout and the
 * toolbar, then builds a ReportController bound to this activity.
 */
package com.obvovik.lanling.feature.report.activity

import android.os.Bundle
import androidx.emoji.widget.EmojiEditText
import app.report.ReportController
import app.base.sheet.ToolbarActivity
import com.obvovik.lanling.R.id
import com.bellenor.coudui.R

class ReportActivity : ToolbarActivity() {
    private var reportController: ReportController? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_report)
        initToolbar()
        reportController = ReportController(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        reportController?.apply {
            // Detaches the controller's text watcher from the report input on teardown. If the
            // controller was never created, nothing is done.
            activity.findViewById<EmojiEditText>(id.reportEdit)?.removeTextChangedListener(textWatcher)
        }
    }
}
