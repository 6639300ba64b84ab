package app.family.board

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.family.FamilyRuleEvent
import com.obvovik.lanling.feature.family.fragment.board.FamilyBoardDialogInitBind1
import com.obvovik.lanling.feature.family.fragment.board.FamilyBoardDialogInitBind3
import com.obvovik.lanling.feature.family.fragment.board.FamilyBoardDialogInitBind4
import com.bellenor.coudui.R
import app.util.ViewUtils
import app.context.CommonHelper.newJsonEventRequestWithPair

/**
 * Full-screen dialog showing the family rule and boards; the rule response drives the tab setup in
 * FamilyRuleEventHandler.
 */
class FamilyBoardDialogFragment : BaseDialogFragment() {
    /**
     * One tag per dialog instance, given to the request and the event handler so only this
     * dialog's responses are handled.
     */
    private val requestTag=Any()
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        ViewUtils.bindClick(requireView().findViewById<ImageButton>(R.id.close), FamilyBoardDialogInitBind1(
            this
        ))
        requireView().findViewById<View>(R.id.view_close).setOnClickListener(FamilyBoardRuleClickListener(0,
            this
        ))
        ViewUtils.bindClick(requireView().findViewById<ImageButton>(R.id.rule_button), FamilyBoardDialogInitBind3(
            this
        ))
        ViewUtils.bindClick(
            requireView().findViewById<ImageView>(R.id.family_board_rule_nav_back_button),
            FamilyBoardDialogInitBind4(this)
        )
        // This replaces the click listener set through bindClick just above on the same view; only
        // the last one set runs.
        requireView().findViewById<ImageView>(R.id.family_board_rule_nav_back_button).setOnClickListener(FamilyBoardRuleClickListener(1,
            this
        ))
        // The handler is bound before the request is enqueued, so the response event cannot arrive
        // with no subscriber.
        AppEventBus.bindContainerAndHandler(this, FamilyRuleEventHandler(this))

        val familyId = arguments?.getString("family_id") ?: ""

        val request = newJsonEventRequestWithPair(
            requestTag,
            "requestTag", familyId, "familyId", requestTag, FamilyRuleEvent::class.java
        )
        val requestData = request.requestData
        // The family id is also sent as a query parameter; an empty id is sent as is.
        requestData.addQueryData("familyId", familyId)
        requestData.setRequestUrl(ApiUrls.familyBoardRule)
        request.enqueue()

    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.family_board_dialog_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
