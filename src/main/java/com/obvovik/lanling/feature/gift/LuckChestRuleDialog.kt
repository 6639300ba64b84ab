/*
 * Shows the luck chest rule layout as a BaseDialog content view, and its close button is the only
 * action wired up.
 */
package com.obvovik.lanling.feature.gift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.databinding.DialogLuckChestRuleBinding
import app.track.ClickTracker
import base.dialog.BaseDialog

class LuckChestRuleDialog : BaseDialog() {
    private val viewBinding: DialogLuckChestRuleBinding by lazy {
        DialogLuckChestRuleBinding.inflate(layoutInflater)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup): View? {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click is tracked before dismiss, so it is recorded while the dialog is still
        // showing.
        viewBinding.imgClose.setOnClickListener {
            ClickTracker.trackClick(it)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
