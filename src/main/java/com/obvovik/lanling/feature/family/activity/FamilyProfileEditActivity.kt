package com.obvovik.lanling.feature.family.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import app.core.ToastHelper
import app.ui.common.UserData
import app.base.sheet.ToolbarActivity
import app.family.handler.FamilyProfileCreateClickListener
import app.family.handler.FamilyProfileEditEventHandler
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.model.Family
import com.obvovik.lanling.media.selector.MediaSelector
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.family_profile_edit_activity.*

class FamilyProfileEditActivity : ToolbarActivity() {
    // Passed as the tag of the edit request sent on submit.
    val requestTag = Any()

    // Created once and then reused, so its message is the one from the first call and later
    // messages are ignored.
    private var progressDialog: ProgressDialog? = null

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()

        setContentView(R.layout.family_profile_edit_activity)
        initToolbar()
        title = getString(R.string.family_update_title)

        // A missing or non-Family "key_family" extra means create mode, prefilled with the current
        // user's avatar; otherwise it is edit mode, prefilled with the family's icon, name and
        // announcement.
        val family = intent.getSerializableExtra("key_family") as? Family
        if (family == null) {
            val icon = UserData.getInstance().user.avatar
            loadIcon(icon)
        } else {
            family.run {
                loadIcon(icon)
                edit_text.setText(name)
                // The announcement has no visible field. It lives only as tag 21 on submit_button,
                // where both the announcement editor launcher and submit read it.
                ViewUtils.setTag(submit_button, 21, announcement)
            }
        }

        ViewUtils.setOnClickListener(icon) {
            MediaSelector.getInstance().configureCrop(true, 12, false)
        }

        announcement_layout?.let {
            ViewUtils.setOnClickListener(it) {
                // The family id comes from the separate "key_family_id" extra, and the
                // announcement passed on may be null.
                val familyId = intent.getStringExtra("key_family_id")
                val preAnnouncement = ViewUtils.getTag(submit_button, 21) as String?
                val announcementIntent = Intent(this@FamilyProfileEditActivity, FamilyAnnouncementEditActivity::class.java)
                announcementIntent.putExtra("key_family_id", familyId)
                announcementIntent.putExtra("key_family_announcement", preAnnouncement)
                startActivity(announcementIntent)
            }
        }

        ViewUtils.setOnClickListener(submit_button) {
            // the submit button carries the icon (tag 14) and the announcement (tag 21)
            val icon = ViewUtils.getTag(it, 14) as String?
            val announcement= ViewUtils.getTag(it, 21) as String?
            val name = edit_text.text.toString()
            // The icon and the name must both be non-empty. A name of spaces only still passes,
            // because this checks isEmpty rather than isBlank.
            if (icon.isNullOrEmpty() || name.isEmpty()) {
                ToastHelper.getInstance().showToast(R.string.family_create_empty_info_toast)
            } else {
                // The extra is read again on each tap to choose between create and edit.
                val family = intent.getSerializableExtra("key_family") as? Family
                if (family == null) {
                    // Creation happens only in the positive button's listener, and a null
                    // announcement is sent as "".
                    AlertDialog.Builder(this).let {
                        it.setTitle(R.string.family_create_confirm_dialog_title)
                        it.setMessage(R.string.family_create_confirm_dialog_message)
                        it.setPositiveButton(R.string.action_confirm, FamilyProfileCreateClickListener(this, icon, name, announcement ?: ""))
                        it.show()
                    }
                } else {
                    // The progress dialog opens before the edit request is sent.
                    showProgressDialog(getString(R.string.process_dialog_message))
                    FamilyData.editFamilyProfile(requestTag, family.id, icon, name, announcement ?: "")
                }
            }
        }

        // Bound after all click listeners, and the handler receives this activity.
        AppEventBus.bindContainerAndHandler(this, FamilyProfileEditEventHandler(this))
    }

    // Draws the icon at 100x100 with 8dp corners and records the same string as tag 14. Submit
    // therefore always sees the icon most recently passed to loadIcon.
    fun loadIcon(icon: String) {
        val builder = DraweeImageRequest.Builder()
        builder.setSource(icon)
        builder.setWidth(100)
        builder.setHeight(100)
        builder.fadeDuration = R.drawable.family_create_upload_icon_tip_icon
        builder.cornerRadius = ViewUtils.dpToPx(8)
        val request = builder.build()
        AvatarBinder.bindAvatar(this.icon, request)
        ViewUtils.setTag(submit_button, 14, icon)
    }

    fun showProgressDialog(message: String) {
        // Below STARTED the call does nothing, and the show is not queued for later.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this).apply {
                    setMessage(message)
                }
                progressDialog?.setCancelable(false)
            }
            progressDialog?.show()
        }
    }

    fun dismissProgressDialog() {
        // The dismiss call runs in any state until the activity is destroyed, so a showing dialog closes.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            // Dismisses only a dialog that exists and is currently showing.
            if (progressDialog != null && progressDialog!!.isShowing()) {
                progressDialog?.dismiss()
            }
        }
    }
}
