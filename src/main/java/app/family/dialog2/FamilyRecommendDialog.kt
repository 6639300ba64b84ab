/*
 * Shows a non-cancelable recommendation dialog for a family, built from a
 * MainFamilyRecommendDialogEvent that travels through the fragment arguments as JSON. onViewReady
 * fills the title, avatar, user name, description and family name, then attaches
 * RecommendClickListener to the close and negative buttons. Both buttons log the
 * family_invite_show event with a result and then dismiss. Only the negative button also posts a
 * FamilyVisitClickEvent for the family.
 */
package app.family.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import app.analytics.EventLogger
import app.base.sheet.BaseDialogFragment
import app.image.AvatarBinder
import app.track.ClickTracker
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.family.FamilyVisitClickEvent
import com.obvovik.lanling.event.family.MainFamilyRecommendDialogEvent
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import app.analytics.Analytics

class FamilyRecommendDialog() : BaseDialogFragment() {

    // The event goes in the arguments as JSON, so a dialog the system recreates reads it again.
    constructor(event: MainFamilyRecommendDialogEvent) : this() {
        arguments = bundleOf("event" to event.jsonData.toString())
    }

    /**
     * Parsed once, on first access; requireArguments throws if no arguments were set, which is the
     * case when only the no-argument constructor ran.
     */
    val event by lazy { MainFamilyRecommendDialogEvent(Any(), JsonData.create(requireArguments().getString("event"))) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFullScreenDimStyle
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.main_family_recommend_dialog, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps cannot dismiss the dialog, so the two buttons are the only
        // way out and each logs a result before closing.
        dialog?.setCancelable(false)
        requireView().findViewById<TextView>(R.id.tvTitle).apply {
            text = event.title
            isSelected = true
            isFocusable = true
        }
        AvatarBinder.bindAvatar(requireView().findViewById<UserAvatarDraweeView>(R.id.avatar), event.getAvatarLoadParam())
        requireView().findViewById<TextView>(R.id.tvUserName).text = event.name
        requireView().findViewById<TextView>(R.id.tvDesc).text = event.desc
        requireView().findViewById<TextView>(R.id.tvFamilyName).text = event.familyName
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(RecommendClickListener(0, this))
        requireView().findViewById<Button>(R.id.negative_button)
            .setOnClickListener(RecommendClickListener(1, this))
    }

    /**
     * action selects the button: 0 is close and 1 is the negative button, matching what
     * onViewReady passes. Any other value throws NullPointerException when clicked.
     */
    private class RecommendClickListener(private val action: Int, private val dialog: FamilyRecommendDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    ClickTracker.trackClick(v)
                    trackInviteResult(dialog, "close")
                    dialog.notifyDismiss()
                }
                1 -> {
                    ClickTracker.trackClick(v)
                    // Posts the visit with this dialog's family id and the source string
                    // recommend_dialog before logging success.
                    FamilyVisitClickEvent(dialog.event.familyId, "recommend_dialog").post()
                    trackInviteResult(dialog, "success")
                    dialog.notifyDismiss()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    companion object {
        /**
         * Logs family_invite_show with the family id and the result, close or success; a null
         * tracker skips the log but flush still runs.
         */
        private fun trackInviteResult(dialog: FamilyRecommendDialog, result: String) {
            val bundle = Bundle()
            bundle.putString("family_id", dialog.event.familyId)
            bundle.putString("result", result)
            (Analytics.getInstance().tracker as EventLogger?)?.logEvent("family_invite_show", bundle)
            Analytics.getInstance().flush()
        }
    }
}
