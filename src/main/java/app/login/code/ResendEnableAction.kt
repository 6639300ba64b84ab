/*
 * Completion action for the countdown that re-enables the resend label through enableResend.
 */
package app.login.code

import io.reactivex.functions.Action

class ResendEnableAction(private val owner: LoginCodeFragment) : Action {
    override fun run() {
        LoginCodeFragment.enableResend(owner)
    }
}
