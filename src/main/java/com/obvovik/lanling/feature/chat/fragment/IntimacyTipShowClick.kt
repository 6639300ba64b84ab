/*
 * Opens the chat intimacy dialog for the Intimacy stored as a tag on the clicked view. The user
 * comes from the cache, looked up by the rules fragment's shared toUid. Nothing happens if the
 * view has no tag or the fragment has no activity. A BaseDialogFragment already registered under
 * the dialog's TAG is reused, so a second copy is not added.
 */
package com.obvovik.lanling.feature.chat.fragment

import android.os.Bundle
import android.view.View
import app.chat.dialog2.ChatIntimacyRulesFragment
import app.chat.dialog2.IntimacyDialog as ChatIntimacyDialogFragment
import app.util.ViewUtils
import app.ui.common.UserCache
import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy

class IntimacyTipShowClick(private val fragment: ChatIntimacyRulesFragment) : Function1<View, Unit> {
    override fun invoke(p: View) {
        
                    (ViewUtils.getIntimacyTag(p) as Intimacy?)?.let { intimacy ->
                        fragment.activity?.supportFragmentManager?.let { fm ->
                            val user = UserCache.INSTANCE.getUser(ChatIntimacyRulesFragment.toUid)
                            // The user may be null if it is not in the cache; it is stored in the
                            // bundle as it is.
                            val bundle = Bundle().apply {
                                putSerializable("key_intimacy", intimacy)
                                putSerializable("key_user", user)
                            }
                            (fm.findFragmentByTag(ChatIntimacyDialogFragment.TAG) as? BaseDialogFragment
                                    ?: ChatIntimacyDialogFragment()).apply {
                                // A reused dialog also gets the new bundle before show, so it
                                // carries this intimacy and user.
                                arguments = bundle
                            }.show(fm, ChatIntimacyDialogFragment.TAG)
                        }
                    }
                
    }
}
