/*
 * Returns true only when all four fields are non-empty, so text that is only spaces still counts
 * as filled in.
 */
package app.coin.charge.dialog

import io.reactivex.functions.Function4

object BindInfoValidator : Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean> {
    override fun apply(realName: CharSequence, accountName: CharSequence, idCard: CharSequence, phoneNum: CharSequence): Boolean {
        return accountName.isNotEmpty() && realName.isNotEmpty() && idCard.isNotEmpty() && phoneNum.isNotEmpty()
    }
}
