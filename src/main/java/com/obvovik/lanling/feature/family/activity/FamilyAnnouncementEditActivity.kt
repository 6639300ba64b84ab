/*
 * Lets the user write a family announcement with a live character count shown against 300. The
 * button action depends on the "key_family_id" extra: without it, the text is posted as a
 * FamilyCreateAnnouncementEvent and the screen closes; with it, a progress dialog opens and
 * FamilyData.editAnnouncement sends the text under requestTag. A FamilyAnnouncementEditHandler
 * bound to the event bus receives this activity. One IndicatorTextWatcher instance is added in
 * onCreate and removed in onDestroy.
 */
package com.obvovik.lanling.feature.family.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.emoji.widget.EmojiEditText
import app.base.sheet.ToolbarActivity
import app.base.ui.SimpleTextWatcher
import app.util.ViewUtils
import app.context.CommonHelper
import app.family.handler.FamilyAnnouncementEditHandler
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.family.edit.FamilyCreateAnnouncementEvent
import com.obvovik.lanling.feature.family.data.FamilyData
import com.bellenor.coudui.R

class FamilyAnnouncementEditActivity : ToolbarActivity() {
    /**
     * Identity object that tags the edit requests sent from this screen.
     */
    val requestTag: Any = Any()
    var progressDialog: ProgressDialog? = null
    /**
     * One instance is kept so onDestroy can remove the same watcher that was added.
     */
    private var textWatcher: IndicatorTextWatcher = IndicatorTextWatcher()

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.family_announcement_edit_activity)
        initToolbar()
        title = getString(R.string.family_announcement_title)

        findViewById<EmojiEditText>(R.id.edit_text).apply {
            setHint(getString(R.string.family_announcement_edit_text_hint))
        }
        findViewById<TextView>(R.id.indicator).apply {
            // Before any typing the indicator shows 0 against 300.
            text = getString(R.string.family_announcement_edit_text_indicator, 0.toString(), 300.toString())
        }
        findViewById<EditText>(R.id.edit_text).apply {
            addTextChangedListener(textWatcher)
        }

        findViewById<Button>(R.id.button).apply {
            ViewUtils.setOnClick(this) {
                // The extra is read each time the button is clicked.
                val familyId = intent.getStringExtra("key_family_id")
                // No family id: the text goes out only as an event, with no request and no
                // progress dialog.
                if (familyId == null) {
                    FamilyCreateAnnouncementEvent(CommonHelper.getEmojiText(
                        this@FamilyAnnouncementEditActivity.findViewById<EmojiEditText>(R.id.edit_text), "edit_text")).post()
                    finish()
                } else {
                    // The dialog stays open until something dismisses it or onDestroy runs.
                    showProgressDialog(this@FamilyAnnouncementEditActivity)
                    FamilyData.editAnnouncement(requestTag, familyId,
                        this@FamilyAnnouncementEditActivity.findViewById<EmojiEditText>(R.id.edit_text).text.toString())
                }
            }
        }

        AppEventBus.bindContainerAndHandler(this, FamilyAnnouncementEditHandler(this))

        // This runs after the watcher is attached, so existing text also updates the count and the
        // button, e.g. a 40-character announcement shows 40.
        intent.getStringExtra("key_family_announcement")?.let { announcement ->
            findViewById<EmojiEditText>(R.id.edit_text).setText(announcement)
        }
    }

    override fun onDestroy() {
        // Dismissed and cleared before the activity's window is torn down.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()

        // The safe call allows for findViewById returning null here.
        findViewById<EmojiEditText>(R.id.edit_text)?.apply {
            removeTextChangedListener(textWatcher)
        }
    }

    private fun showProgressDialog(activity: FamilyAnnouncementEditActivity) {
        activity.progressDialog = ProgressDialog(activity).apply {
            setMessage(ViewUtils.getString(R.string.common_loading_please_wait))
        }
        activity.progressDialog?.show()
    }

    private fun updateIndicator(activity: FamilyAnnouncementEditActivity, s: CharSequence?) {
        activity.findViewById<Button>(R.id.button).apply {
            // Enabled only while there is text, so deleting the last character disables it.
            isEnabled = !s.isNullOrEmpty()
        }
        activity.findViewById<TextView>(R.id.indicator).apply {
            // The count comes from s.length, e.g. 12 characters gives "12" beside "300"; a null s
            // passes null.
            text = activity.getString(R.string.family_announcement_edit_text_indicator,
                s?.length?.toString(), 300.toString())
        }
    }

    /**
     * Inner class so it can call updateIndicator on the enclosing activity.
     */
    private inner class IndicatorTextWatcher : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            updateIndicator(this@FamilyAnnouncementEditActivity, s)
        }
    }
}
