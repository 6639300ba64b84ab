/*
 * A function-typed click handler that reads the room name from etName and passes it to startClick,
 * or shows a toast when the name is missing.
 */
package com.obvovik.lanling.feature.live.view

import android.view.View
import app.core.ToastHelper
import app.core.main.databinding.LiveOperateViewBinding

class StartLiveClickListener(
    val binding: LiveOperateViewBinding,
    val backClick: View.OnClickListener?,
    val startClick: (String) -> Unit,
    val randomNameClick: View.OnClickListener?
) : (View) -> Unit {
    override fun invoke(it: View) {
        binding.apply {
            val roomName = this.etName.text?.toString()
            // Only null or empty text is rejected, so a name made only of spaces is still passed
            // on.
            if (roomName.isNullOrEmpty()) {
                ToastHelper.getInstance().showToast("房间名不能为空", true)
            } else {
                roomName?.let(startClick)
            }
        }
    }
}
