/*
 * Click handler that opens the gift dialog for its controller through ChatViewController's static
 * showGiftDialog.
 */
package com.obvovik.lanling.feature.chat.controller

import android.view.View

internal class ShowGiftDialogAction(private val controller: ChatViewController) : (View) -> Unit {
    override fun invoke(p1: View) {
        ChatViewController.showGiftDialog(controller)
    }

}
