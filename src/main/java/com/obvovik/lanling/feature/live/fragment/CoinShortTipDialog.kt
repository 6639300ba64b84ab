/*
 * Shows a full-screen dialog with the dim style and one primary button whose tap calls the
 * listener's onConfirm. The dialog does not dismiss itself in response, and taps on the area
 * around its content are swallowed.
 */
package com.obvovik.lanling.feature.live.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.obvovik.lanling.R
import app.base.sheet.BaseDialogFragment
import app.databinding.CoinShortTipDialogBinding
import app.util.setClickListener

class CoinShortTipDialog : BaseDialogFragment() {
    /**
     * Must be assigned before the primary button is tapped, because reading an unset lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var listener: ConfirmListener
    /**
     * Inflated lazily on first access and then reused, so onCreateView and onViewCreated work on
     * the same view tree.
     */
    private val viewBinding: CoinShortTipDialogBinding by lazy {
        CoinShortTipDialogBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            // requireView is safe at this point because onViewCreated only runs after onCreateView
            // has returned the binding root.
            val primaryBtn = requireView().findViewById<Button>(R.id.primary_button)
            primaryBtn.setClickListener {
                listener.onConfirm()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
            // Swallow clicks on the backdrop without dismissing
            setClickListener {
            }
        }
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
