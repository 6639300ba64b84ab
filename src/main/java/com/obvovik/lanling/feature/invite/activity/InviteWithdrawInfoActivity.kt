/*
 * Form screen for one withdrawal. The amount comes from the "money" extra and is shown as text.
 * The submit button stays enabled only while both the name and account fields have text. When the
 * intent also carries both a user name and an account, those fields are prefilled and locked, and
 * hasPrefilledAccount is set. Each text change reruns updateWithdrawButton; the submit click goes
 * to WithdrawSubmitClickListener, with WithdrawInfoEventHandler bound on AppEventBus.
 */
package com.obvovik.lanling.feature.invite.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import app.core.ToastHelper
import app.base.sheet.ToolbarActivity
import app.invite.ui.WithdrawInfoEventHandler
import app.invite.ui.WithdrawSubmitClickListener
import app.base.ui.SimpleTextWatcher
import app.util.android.res.ResUtil
import com.obvovik.base.event.AppEventBus
import com.bellenor.coudui.R

class InviteWithdrawInfoActivity : ToolbarActivity() {
    var money = 0
    val requestTag = Any()
    var hasPrefilledAccount = false
    /**
     * Built on first access only, so the dialog is never created unless something reads it.
     */
    val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this).apply {
            setMessage(ResUtil.getString(R.string.common_loading_please_wait))
        }
    }
    protected override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatusBar()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_withdraw_info)
        initToolbar()
        setTitle(ResUtil.getString(R.string.invite_withdraw_info_title))
        // Without a money extra the screen shows a parameter-error toast and finishes, and the
        // setup below still runs in this same onCreate call.
        if (intent != null && intent.hasExtra("money")) {
            // An extra of 50 shows as "50 元"; an extra that is not an int falls back to 0.
            money = intent.getIntExtra("money", 0)
            findViewById<EditText>(R.id.editMoney).setText("$money 元")
            val userName = intent.getStringExtra("user_name")
            val userAccount = intent.getStringExtra("user_account")
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userAccount)) {
                hasPrefilledAccount = true
                findViewById<EditText>(R.id.editName).setText(userName)
                findViewById<EditText>(R.id.editName).setEnabled(false)
                findViewById<EditText>(R.id.editAccount).setText(userAccount)
                findViewById<EditText>(R.id.editAccount).setEnabled(false)
            }
            // Called once here so the button starts disabled unless both fields were prefilled.
            updateWithdrawButton()
        } else {
            ToastHelper.getInstance().showToast("参数错误！", true)
            finish()
        }
        val formTextWatcher = FormTextWatcher()
        findViewById<EditText>(R.id.editName).addTextChangedListener(formTextWatcher)
        findViewById<EditText>(R.id.editAccount).addTextChangedListener(formTextWatcher)
        findViewById<Button>(R.id.btnWithdraw).setOnClickListener(WithdrawSubmitClickListener(this))
        AppEventBus.bindContainerAndHandler(this, WithdrawInfoEventHandler(this))
    }

    fun updateWithdrawButton() {
        val name = !TextUtils.isEmpty(findViewById<EditText>(R.id.editName).getText())
        val account = !TextUtils.isEmpty(findViewById<EditText>(R.id.editAccount).getText())
        val enabled = name && account
        findViewById<Button>(R.id.btnWithdraw).setEnabled(enabled)
        // The disabled state is also shown by dimming the button to 30% opacity.
        findViewById<Button>(R.id.btnWithdraw).setAlpha(if (enabled) 1.0f else 0.3f)
    }

    inner class FormTextWatcher : SimpleTextWatcher() {
        override fun afterTextChanged(editable: Editable?) {
            updateWithdrawButton()
        }
    }
    companion object {
        @JvmStatic
        fun onFormChanged(activity: InviteWithdrawInfoActivity) {
            activity.updateWithdrawButton()
        }
    }
}
