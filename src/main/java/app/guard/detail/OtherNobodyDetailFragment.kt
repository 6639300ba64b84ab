/*
 * Shows the dialog for another user who has no guarder yet. It fills a tip with the coin number,
 * plus the guarder's name, level icon and both avatars, from the launch arguments. It then wires
 * the guard, leave and close buttons and calls bindEventHandlers. The guard button is handled by
 * ShowGiftClickListener and the leave button by BackClickListener.
 */
package app.guard.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.guard.fragment.AbstractGuardDetailDialogFragment
import com.obvovik.lanling.feature.guard.fragment.CloseClickListener
import com.obvovik.lanling.feature.guard.fragment.ShowGiftClickListener
import com.obvovik.lanling.feature.guard.fragment.BackClickListener
import com.obvovik.lanling.view.text.UserNameTextView
import app.image.AvatarBinder
import app.util.ViewUtils
import com.bellenor.coudui.R as AppR

class OtherNobodyDetailFragment : AbstractGuardDetailDialogFragment() {

    /**
     * Matches the launcher's third branch: neither user is self and guarder.isNobody is true.
     */
    override val guardType: AbstractGuardDetailDialogFragment.Type get() {
        return AbstractGuardDetailDialogFragment.Type.GUARDER_ISNOBODY
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        run {
            // Read first here. A missing key gives 0 rather than ending the block, which ends only
            // when arguments is null or a user is missing.
            val coinNum = arguments?.getInt("key_coin_num") ?: return@run
            val guardee = arguments?.getSerializable("key_guardee") as? User ?: return@run
            val guarder = arguments?.getSerializable("key_guarder") as? User ?: return@run
            val levelIcon = arguments?.getString("key_guard_level_icon") ?: ""
            // The count fills the nobody tip as text; for example, 99 becomes "99".
            requireView().findViewById<TextView>(R.id.tip).text = getString(AppR.string.guard_detail_other_nobody_tip, coinNum.toString())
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
        // Each click wrapper is built with this fragment, and the safe call skips any button the
        // layout does not have.
        requireView().findViewById<Button>(R.id.guard_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(ShowGiftClickListener(this)))
        }
        requireView().findViewById<Button>(R.id.leave_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(BackClickListener(this)))
        }
        requireView().findViewById<ImageButton>(R.id.close)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(CloseClickListener(this)))
        }
        bindEventHandlers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppR.layout.guard_detail_other_nobody_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
