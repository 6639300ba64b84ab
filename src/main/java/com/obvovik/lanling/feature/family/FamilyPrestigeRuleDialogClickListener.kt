/*
 * Click handler that dismisses the prestige-rule dialog it was built with, whatever view was
 * clicked.
 */
package com.obvovik.lanling.feature.family

import android.view.View
import app.family.dialog.FamilyPrestigeRuleDialog

class FamilyPrestigeRuleDialogClickListener(private val dialog: FamilyPrestigeRuleDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
