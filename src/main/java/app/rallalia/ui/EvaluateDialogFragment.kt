/*
 * Shows a full-height bottom-sheet dialog in which the user rates a matched user and then chooses
 * to continue matching or give up. showDialog packs the User into the arguments and sets the
 * destroy listener before showing the fragment. onCreateView supplies an empty full-size
 * FrameLayout, and the evaluate layout is inflated into it once the base fragment calls
 * onViewCreatedSafelyAfterAppFinishInit. Each button gets its own click handler built with this
 * fragment, and opening the view logs a show event. When shown, the sheet is stretched and
 * expanded to the screen height.
 */
package app.rallalia.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.image.AvatarBinder
import app.util.ViewUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.model.User
import com.obvovik.lanling.feature.rallalia.EvaluateCloseClick
import com.obvovik.lanling.feature.rallalia.EvaluateContinueClick
import com.obvovik.lanling.feature.rallalia.EvaluateDislikeClick
import com.obvovik.lanling.feature.rallalia.EvaluateGiveUpClick
import com.obvovik.lanling.feature.rallalia.EvaluateLikeClick
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.bellenor.coudui.R
import app.display.DensityUtils

class EvaluateDialogFragment : BaseFragment() {

    companion object {
        val TAG: String = EvaluateDialogFragment::class.java.simpleName

        /**
         * Shows the rating of the matched [user]; when the dialog goes, [destroyListener] is told
         * (the call screen closes then).
         */
        fun showDialog(fm: FragmentManager, user: User, destroyListener: BaseFragment.OnDestroyListener) {
            val fragment = EvaluateDialogFragment()
            val arguments = Bundle()
            // The user travels as a Serializable under "key_user", and the key must match the one
            // read back in onViewCreatedSafelyAfterAppFinishInit.
            arguments.putSerializable("key_user", user)
            fragment.arguments = arguments
            // Held only as a field on this instance, not in the saved arguments.
            fragment.onDestroyListener = destroyListener
            fragment.show(fm, TAG)
        }

        /**
         * Makes the sheet container match its parent's height and passes its behavior to
         * CommonHelper with the expanded state and the screen height. If the dialog has no
         * design_bottom_sheet view, nothing changes.
         */
        private fun setupBottomSheet(fragment: EvaluateDialogFragment, d1: BottomSheetDialog) {
            val parent = d1.findViewById<View>(R.id.design_bottom_sheet)
            if (parent != null) {
                val behavior = BottomSheetBehavior.from(parent)
                val layoutParams = parent.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                parent.layoutParams = layoutParams
                CommonHelper.configureBottomSheet(behavior, BottomSheetBehavior.STATE_EXPANDED, DensityUtils.screenHeight, true)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Setup runs in the show listener, each time the dialog is shown; a dialog that is not a
        // BottomSheetDialog is left as it is.
        dialog.setOnShowListener { di ->
            (di as? BottomSheetDialog)?.let {
                setupBottomSheet(this@EvaluateDialogFragment, it)
            }
        }
        return dialog
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val root = view as? ViewGroup
        if (root != null) {
            // Inflates into the FrameLayout from onCreateView. If the view is not a ViewGroup,
            // nothing is inflated and the ?.-guarded lookups below find nothing and skip their
            // views.
            layoutInflater.inflate(R.layout.video_match_evaluate_dialog, root, true)
        }
        // Without a readable user, the avatar, name and rating bindings are skipped, but the click
        // handlers below are still attached.
        val user = arguments?.getSerializable("key_user") as? User
        if (user != null) {
            val avatar = requireView().findViewById<UserAvatarDraweeView>(R.id.avatar)
            AvatarBinder.bindWithDefaults(avatar, user, 96, circle = true)
            requireView().findViewById<UserNameTextView>(R.id.name)?.setUser(user)
            // The same user is bound as data to both the dislike and like views.
            requireView().findViewById<TextView>(R.id.dislike)?.also {
                ViewUtils.bindData(it, user)
            }
            requireView().findViewById<TextView>(R.id.like)?.also {
                ViewUtils.bindData(it, user)
            }
        }
        requireView().findViewById<ImageButton>(R.id.close)?.also {
            ViewUtils.setClickListener(it, EvaluateCloseClick(this))
        }
        requireView().findViewById<TextView>(R.id.dislike)?.also {
            ViewUtils.setClickListener(it, EvaluateDislikeClick(this))
        }
        requireView().findViewById<TextView>(R.id.like)?.also {
            ViewUtils.setClickListener(it, EvaluateLikeClick(this))
        }
        requireView().findViewById<Button>(R.id.continue_match_button)?.also {
            ViewUtils.setClickListener(it, EvaluateContinueClick(this))
        }
        requireView().findViewById<Button>(R.id.give_up_button)?.also {
            ViewUtils.setClickListener(it, EvaluateGiveUpClick(this))
        }

        // Logged each time the view is created, so a recreated view logs the event again.
        ViewUtils.logEvent(ViewUtils.createEvent("video_match_evaluate_dialog_show"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before onCreateDialog builds the dialog, for the full-screen
        // dim theme to apply to it.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An empty full-size container; the real content is inflated into it later.
        val view = FrameLayout(ViewUtils.appContext())
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
