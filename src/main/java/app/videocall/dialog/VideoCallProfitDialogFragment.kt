/*
 * Shows a bottom dialog with point-profit details for the call partner, who is passed in the
 * arguments as a serializable User. Once the view is ready, it binds the avatar and name and wires
 * the close, rule and know buttons. It then registers ProfitEventHandler on the event bus and
 * requests the point profit for that user. The request carries requestTag, and the handler checks
 * that same tag so it fills the views only from this fragment's response.
 */
package app.videocall.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.base.sheet.BaseFragment
import app.font.ApiUrls
import app.image.AvatarBinder
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.videocall.challenge.VideoCallPointProfitEvent
import com.obvovik.lanling.feature.videocall.fragment.ProfitCloseClickListener
import com.obvovik.lanling.feature.videocall.fragment.ProfitKnowClickListener
import com.obvovik.lanling.feature.videocall.fragment.ProfitRuleClickListener
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView

class VideoCallProfitDialogFragment : app.base.sheet.BaseFragment() {

    /**
     * A new object for each fragment instance, so the handler's tag check rejects responses to
     * other instances' requests.
     */
    val requestTag =Any()

    companion object {
        @JvmField
        val TAG = VideoCallProfitDialogFragment::class.java.simpleName
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val user = arguments?.getSerializable("user") as? User
        // Without a user argument, the avatar and name stay unbound.
        user?.let {
            AvatarBinder.bind(requireView().findViewById<UserAvatarDraweeView>(R.id.avatar), user, 48, circle = true)
            requireView().findViewById<UserNameTextView>(R.id.name).setUser(it)
        }

        val close = requireView().findViewById<ImageButton>(R.id.close)
        ViewUtils.onClick(close, ProfitCloseClickListener(this))

        val ruleButton = requireView().findViewById<TextView>(R.id.rule_button)
        ViewUtils.onClick(ruleButton, ProfitRuleClickListener(this))

        val knowButton = requireView().findViewById<TextView>(R.id.know_button)
        ViewUtils.onClick(knowButton, ProfitKnowClickListener(this))

        // The handler is registered before the request is enqueued, so it is already in place for
        // the response.
        AppEventBus.bindContainerAndHandler(this, ProfitEventHandler(this))

        // The argument is read again. With no user, no profit request is sent, although the
        // buttons and handler are already set up.
        val otherUser = (arguments?.getSerializable("user") as? User) ?: return
        val otherUid = otherUser.uid

        val request = JsonEventRequest(
            requestTag,
            VideoCallPointProfitEvent::class.java
        )
        request.requestData.run {
            setRequestUrl(ApiUrls.VIDEO_CALL_POINT_PROFIT_URL)
            // The partner's uid is the only query parameter that selects whose profit is returned.
            addQueryData("otherUid", otherUid)
        }
        request.enqueue()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the fragment adds the returned view to the container itself.
        return inflater.inflate(
            com.bellenor.coudui.R.layout.video_call_profit_bottom_dialog_fragment, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroyViewSafely() {

    }

}
