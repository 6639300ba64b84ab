/*
 * Shows the dialog for another user who already has a guarder. It fills a tip with the coin
 * number, plus the guarder's name, level icon and both avatars, from the launch arguments. It then
 * wires the replace, give-up and close buttons before calling bindEventHandlers. Unlike the
 * me-guarded dialog, it sends no request and does not read the from argument.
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
import com.obvovik.lanling.feature.guard.fragment.OtherGuardedCloseClick
import com.obvovik.lanling.feature.guard.fragment.OtherGuardedGiveUpButtonClick
import com.obvovik.lanling.feature.guard.fragment.OtherGuardedReplaceClick
import com.obvovik.lanling.view.text.UserNameTextView
import app.image.AvatarBinder
import app.util.ViewUtils
import com.bellenor.coudui.R as AppR

class OtherGuardedDetailFragment : AbstractGuardDetailDialogFragment() {

    override val guardType: AbstractGuardDetailDialogFragment.Type get() {
        return AbstractGuardDetailDialogFragment.Type.SOMETHING_ELSE
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Missing users or arguments end only this block; the buttons below are wired either way.
        run {
            val guardee = arguments?.getSerializable("key_guardee") as? User ?: return@run
            val guarder = arguments?.getSerializable("key_guarder") as? User ?: return@run
            val levelIcon = arguments?.getString("key_guard_level_icon") ?: ""
            // getInt returns 0 for a missing key, so the elvis only fires when there are no
            // arguments at all. A bundle without key_coin_num shows 0 in the tip.
            val coinNum = arguments?.getInt("key_coin_num") ?: return@run
            // The coin number is passed as text, so 520 is formatted into the tip as "520".
            requireView().findViewById<TextView>(R.id.tip).text = getString(AppR.string.guard_detail_other_guarded_tip, coinNum.toString())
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
        // The safe call skips any button the layout lacks. Each button found gets a click wrapper
        // built with this fragment.
        requireView().findViewById<Button>(R.id.replace_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(OtherGuardedReplaceClick(this)))
        }
        requireView().findViewById<Button>(R.id.give_up_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(OtherGuardedGiveUpButtonClick(this)))
        }
        requireView().findViewById<ImageButton>(R.id.close)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(OtherGuardedCloseClick(this)))
        }
        bindEventHandlers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppR.layout.guard_detail_other_guarded_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
