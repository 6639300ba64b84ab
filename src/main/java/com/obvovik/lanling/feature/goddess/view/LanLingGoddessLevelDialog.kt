/*
 * Full-screen dimmed dialog that shows the badge image for a goddess level passed in its
 * arguments. Its close button dismisses it, and its rules button opens the goddess info page.
 */
package com.obvovik.lanling.feature.goddess.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.R
import com.obvovik.lanling.router.Router
import app.util.ViewUtils

class LanLingGoddessLevelDialog: BaseDialogFragment() {
    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, bundle: Bundle?) {
        // Back presses and outside touches do not cancel the dialog, so closing it goes through
        // the close button.
        dialog?.setCancelable(false)

        val level = arguments?.getString("key_goddess_level")
        // Only "common", "primary" and "core" change image_content; a missing argument or any
        // other value leaves the image as inflated.
        when(level) {
            "common" -> view.findViewById<ImageView>(R.id.image_content).setImageResource(com.bellenor.coudui.R.drawable.title_basic_girl)
            "primary" -> view.findViewById<ImageView>(R.id.image_content).setImageResource(com.bellenor.coudui.R.drawable.title_basic_goddess)
            "core" -> view.findViewById<ImageView>(R.id.image_content).setImageResource(com.bellenor.coudui.R.drawable.title_core_goddess)
        }
        val closeButton = view.findViewById<ImageView>(R.id.close)
        ViewUtils.onClick(closeButton) {
            notifyDismiss()
        }

        val showRules = view.findViewById<Button>(R.id.show_rules)
        ViewUtils.onClick(showRules) {
            // context is null once the fragment is detached, and then the click does nothing.
            context?.let {
                Router.getInstance().openGoddessInfo(it)
            }
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog and its view are created.
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    companion object {
        val TAG = LanLingGoddessLevelDialog::class.java.simpleName
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.lanling_goddess_level_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
