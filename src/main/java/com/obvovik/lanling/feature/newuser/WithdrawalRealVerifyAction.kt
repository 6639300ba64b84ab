/*
 * Deferred action that calls startRealVerify on the withdrawal task dialog, using the token
 * captured at construction.
 */
package com.obvovik.lanling.feature.newuser

import app.newuser.WithdrawalTaskDialog

class WithdrawalRealVerifyAction(private val dialog: WithdrawalTaskDialog, private val verifyToken: String) : () -> Unit {
    override fun invoke() {
        dialog.startRealVerify(verifyToken)
    }
}
