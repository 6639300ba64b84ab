/*
 * Shows a full-screen dimmed dialog with one text and a close icon. The caller sets content before
 * the view is ready. onViewReady copies it into the text view and attaches GoldCoinCloseListener
 * to the close icon, which records the click and calls back into this dialog's notifyDismiss.
 */
package app.vip.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import com.bellenor.coudui.R

class GoldCoinPackDialog : BaseDialogFragment() {

    var content: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_gold_coin_pack, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Not cancelable, so back presses and outside taps do nothing.
        dialog?.setCancelable(false)

        requireView().findViewById<TextView>(R.id.tvContent).apply {
            text = content
        }
        requireView().findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener(GoldCoinCloseListener(this@GoldCoinPackDialog))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
