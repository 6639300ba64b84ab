/*
 * Shows a full-screen dialog with a family's two prestige totals, which closes from its close
 * button. The static show builds the dialog and stores both totals in its arguments under fixed
 * keys. onViewReady reads them back by the same keys and writes them into two labels.
 */
package app.family.dialog

import androidx.fragment.app.FragmentManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.base.sheet.BaseDialogFragment
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.bellenor.coudui.R as CouduiR

class FamilyPrestigeRuleDialog : BaseDialogFragment() {

    companion object {
        /**
         * This is used as the fragment tag in show, so the dialog can be found in the
         * FragmentManager by this name.
         */
        val TAG = FamilyPrestigeRuleDialog::class.java.simpleName

        /** Shows the dialog with the two prestige totals it displays. */
        fun show(manager: FragmentManager, familyPrestige: Int, roomPrestige: Int) {
            val dialog = FamilyPrestigeRuleDialog()
            // The totals go through arguments, which survive the fragment being recreated; these
            // keys must match the ones read in onViewReady.
            dialog.arguments = Bundle().apply {
                putInt("family_prestige", familyPrestige)
                putInt("room_prestige", roomPrestige)
            }
            dialog.show(manager, TAG)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, CouduiR.style.DialogFullScreenDimStyle)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(CouduiR.layout.family_prestige_rule_dialog, container, false)
    }


    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        // Without arguments, both labels keep the text from the layout.
        if (args != null) {
            // getInt yields 0 for a missing key, so an absent total is shown as 0.
            val familyPrestige = args.getInt("family_prestige")
            val roomPrestige = args.getInt("room_prestige")

            requireView().findViewById<TextView>(R.id.tv_family_contribute).text = "家族贡献： $familyPrestige"
            requireView().findViewById<TextView>(R.id.tv_family_chat_contribute).text = "家族聊天室贡献： $roomPrestige"

        }

        val closeBtn = requireView().findViewById<ImageButton>(R.id.close);

        // Dismissing from the close button is the only exit this dialog sets up itself.
        ViewUtils.setOnClick(closeBtn) {
            dismiss()
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
