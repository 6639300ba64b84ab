/*
 * Shows the dialog for the case where the current user is the guarder. It shows the guarder's
 * name, level icon and both avatars from the launch arguments, then wires the upgrade, give-up,
 * know and close buttons and calls bindEventHandlers. It reads no coin number and sets no tip
 * text, unlike the two dialogs about other users.
 */
package app.guard.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.guard.fragment.AbstractGuardDetailDialogFragment
import com.obvovik.lanling.feature.guard.fragment.OtherGuardingCloseClick
import com.obvovik.lanling.feature.guard.fragment.OtherGuardingGiveUpClick
import com.obvovik.lanling.feature.guard.fragment.OtherGuardingKnowClick
import com.obvovik.lanling.feature.guard.fragment.OtherGuardingUpgradeClick
import com.obvovik.lanling.view.text.UserNameTextView
import app.image.AvatarBinder
import app.util.ViewUtils
import com.bellenor.coudui.R as AppR

class OtherGuardingDetailFragment : AbstractGuardDetailDialogFragment() {

    /**
     * Reported as GUARDER_ISSELF, matching the launcher's second branch, where the guardee is not
     * self but the guarder is.
     */
    override val guardType: AbstractGuardDetailDialogFragment.Type get() {
        return AbstractGuardDetailDialogFragment.Type.GUARDER_ISSELF
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // If either user cannot be read back, only this binding block is skipped; the four buttons
        // are wired regardless.
        run {
            val guardee = arguments?.getSerializable("key_guardee") as? User ?: return@run
            val guarder = arguments?.getSerializable("key_guarder") as? User ?: return@run
            // An absent icon falls back to an empty string, which is still passed to
            // buildLevelIconParam.
            val levelIcon = arguments?.getString("key_guard_level_icon") ?: ""
            requireView().findViewById<UserNameTextView>(R.id.guarder_name).setUser(guarder)
            AvatarBinder.bindAvatar(
                requireView().findViewById(R.id.guarder_level),
                buildLevelIconParam(levelIcon)
            )
            AvatarBinder.bindAvatar(
                requireView().findViewById(R.id.guarder_avatar),
                buildGuarderAvatarParam(guardee, guarder)
            )
            AvatarBinder.bindAvatar(
                requireView().findViewById(R.id.guardee_avatar),
                buildGuardeeAvatarParam(guardee)
            )
        }
        // The safe call skips any missing button. Each button found gets a click wrapper built
        // with this fragment.
        requireView().findViewById<Button>(R.id.upgrade_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(OtherGuardingUpgradeClick(this)))
        }
        requireView().findViewById<Button>(R.id.give_up_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(OtherGuardingGiveUpClick(this)))
        }
        requireView().findViewById<Button>(R.id.know_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(OtherGuardingKnowClick(this)))
        }
        requireView().findViewById<ImageButton>(R.id.close)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(OtherGuardingCloseClick(this)))
        }
        bindEventHandlers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppR.layout.guard_detail_other_guarding_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
