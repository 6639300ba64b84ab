/*
 * Shows a dialog for a game risk invitation. newInstance creates and shows it with a game id and a
 * target uid in its arguments. When the view is created, it wires the button to the send-invite
 * listener and registers a game risk event handler with the event bus. The arguments are copied
 * into companion fields that every instance shares. An empty game id turns the button into an
 * enabled invite button, while a non-empty one builds a progress request for that id instead.
 */
package app.message.summary

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.FragmentManager
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.gameRisk.GameRiskProgress
import com.obvovik.lanling.feature.im.GameRiskEventHandler
import com.obvovik.lanling.feature.im.GameRiskSendInviteClickListener
import com.bellenor.coudui.R

/**游戏风险提示对话框*/
class GameRiskDialog : BaseFragment() {

    /**
     * Identity object used as the tag of the progress request; each dialog instance has its own.
     */
    @JvmField
    val requestTag = Any()

    /** Looks a view up in this dialog's content; only valid while the view exists. */
    fun <T : View> findViewById(id: Int): T = requireView().findViewById(id)

    companion object {

        @JvmField
        val TAG: String = GameRiskDialog::class.java.simpleName

        // Shared by all instances and overwritten each time a dialog's view is created, so it
        // holds the value of the most recently created dialog.
        lateinit var gameId: String

        lateinit var targetUid: String

        // Shows the dialog under TAG instead of returning it; the two argument keys must match the
        // ones read back when the view is created.
        @JvmStatic
        fun newInstance(fm: FragmentManager, gameId: String, uid: String) {
            val args = Bundle()
            args.putString("key_game_id", gameId)
            args.putString("uid", uid)
            val fragment = GameRiskDialog()
            fragment.arguments = args
            fragment.show(fm, TAG)
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val button = requireView().findViewById<Button>(com.obvovik.lanling.R.id.button)
        ViewUtils.setOnClick(button, GameRiskSendInviteClickListener(this))
        // listen game risk event
        AppEventBus.bindContainerAndHandler(this, GameRiskEventHandler(this))
        // A missing argument becomes an empty string, so it falls into the invite branch below.
        gameId = arguments?.getString("key_game_id").orEmpty()
        targetUid = arguments?.getString("uid").orEmpty()
        if (TextUtils.isEmpty(gameId)) {
            button.setText(R.string.im_dare_you_challenge_risk_game_invite_title)
            button.isEnabled = true
            button.setBackgroundResource(R.drawable.common_button_round_shape_gradient_enable)
        } else {
            JsonEventRequest(requestTag, GameRiskProgress::class.java).also {
                CommonHelper.setRequestUrlAndQuery(it.requestData, ApiUrls.GAME_RISK_PROGRESS, "truthRiskId", gameId, it)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.im_game_risk_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
