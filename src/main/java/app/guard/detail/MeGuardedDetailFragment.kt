/*
 * Shows the dialog a user sees about their own guarder. It fills in the guarder's name, level icon
 * and both avatars from the launch arguments, wires the profile, know and close buttons, then
 * enqueues a privacy setting request whose event type is UsetPrivacySettingEvent.
 * onPrivacySettingChanged takes that event type and swaps the description text, showing either the
 * privacy icon or the guarder's level icon.
 */
package app.guard.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.obvovik.base.model.User
import com.obvovik.lanling.R
import com.obvovik.lanling.event.privacy.UsetPrivacySettingEvent
import com.obvovik.lanling.feature.guard.fragment.AbstractGuardDetailDialogFragment
import com.obvovik.lanling.feature.guard.fragment.MeGuardedCloseClick
import com.obvovik.lanling.feature.guard.fragment.MeGuardedKnowClick
import com.obvovik.lanling.feature.guard.fragment.MeGuardedGuardListClick
import com.obvovik.lanling.view.text.UserNameTextView
import app.context.CommonHelper
import app.font.ApiUrls
import app.image.AvatarBinder
import app.util.ViewUtils
import com.bellenor.coudui.R as AppR

class MeGuardedDetailFragment : AbstractGuardDetailDialogFragment() {

    override val guardType: AbstractGuardDetailDialogFragment.Type get() {
        return AbstractGuardDetailDialogFragment.Type.GUARDEE_ISSELF
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // return@run leaves only this block. If either user is missing, these views keep their
        // layout defaults, while the buttons below are still wired and the privacy request is
        // still sent.
        run {
            val guardee = arguments?.getSerializable("key_guardee") as? User ?: return@run
            val guarder = arguments?.getSerializable("key_guarder") as? User ?: return@run
            // A missing level icon or source becomes an empty string rather than skipping the
            // binding.
            val levelIcon = arguments?.getString("key_guard_level_icon") ?: ""
            val from = arguments?.getString("from") ?: ""
            val profileButton = requireView().findViewById<Button>(R.id.profile_button)
            profileButton.text = getString(AppR.string.guard_dialog_show_my_guardian)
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
            // The launcher's from value is attached to the profile button as its click tag.
            ViewUtils.setClickTag(profileButton, from)
        }
        requireView().findViewById<Button>(R.id.profile_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(MeGuardedGuardListClick(this)))
        }
        requireView().findViewById<Button>(R.id.know_button)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(MeGuardedKnowClick(this)))
        }
        requireView().findViewById<ImageButton>(R.id.close)?.let {
            ViewUtils.setOnClick(it, View.OnClickListener(MeGuardedCloseClick(this)))
        }
        // The handlers are bound before the privacy request is enqueued, so they are in place
        // before the request goes out.
        bindEventHandlers()
        CommonHelper.newJsonEventRequest(requestTag, "requestTag", requestTag, UsetPrivacySettingEvent::class.java).also {
            it.requestData.requestUrl = ApiUrls.PRIVACY_SETTING_URL
        }.enqueue()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(AppR.layout.guard_detail_me_guarded_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Switches between two states. With hideGuardSwitch on, the privacy tip and icon show and the
     * level icon bound in onViewReady is hidden; with it off, the normal tip and the level icon
     * return. It uses requireView, so it must run only while the view exists.
     */
    override fun onPrivacySettingChanged(event: UsetPrivacySettingEvent) {
        if (event.hideGuardSwitch) {
            requireView().findViewById<TextView>(R.id.desc).text = getString(AppR.string.guard_detail_me_guarded_privacy_tip)
            requireView().findViewById<ImageView>(R.id.guard_privacy).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.guarder_level).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.desc).text = getString(AppR.string.guard_detail_me_guarded_tip)
            requireView().findViewById<ImageView>(R.id.guard_privacy).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.guarder_level).visibility = View.VISIBLE
        }
    }
}
