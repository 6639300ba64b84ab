/*
 * Second step: shows recommended users two at a time and sends a greeting request for each one
 * picked. onViewReady requests the list. SollatixRecommendEventHandler stores it in users and
 * calls showNextPair, or skips the step when fewer than six users come back. chooseUser records a
 * pick and advances pageIndex; after the third pick it opens UserChoiceSuccessDialog with
 * chosenUsers.
 */
package app.sollatix.choice

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.font.ApiUrls
import app.image.AvatarBinder
import app.util.bindItem
import app.util.ViewUtils
import com.obvovik.lanling.feature.label.UserSchoolgirlChoiceLeftClick
import com.obvovik.lanling.feature.label.UserSchoolgirlChoiceRightClick
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.sollatix.ManRegisterSollatixRecommendEvent
import com.obvovik.lanling.event.sollatix.QuickSollatixBatchNewUserEvent
import com.obvovik.lanling.feature.sollatix.model.QuickSollatixUserItem
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.dialog_user_girl_choice.*
import java.util.ArrayList

class UserSchoolgirlChoiceDialog: BaseDialogFragment() {
    /**
     * Pair number counted from 0: pair n uses users[2n] and users[2n+1], so page 2 covers indexes
     * 4 and 5.
     */
    var pageIndex = 0
    /**
     * Tags the pick requests; SollatixRecommendEventHandler drops pick replies that carry another
     * tag.
     */
    val requestTag = Any()
    var users: List<QuickSollatixUserItem>? = null
    /**
     * Picks in the order made; this list itself is handed to the summary dialog.
     */
    val chosenUsers = ArrayList<QuickSollatixUserItem>()

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back and outside taps do not close it.
        dialog?.setCancelable(false)
        tvJump.setOnClickListener(SkipClickListener(this))
        // The one-second debounce stops a double tap from picking twice and skipping a page.
        // Each row holds its user as the view tag (see showNextPair); taps closer than 1 s are dropped.
        ViewUtils.setThrottledClickListener(rlLeft, 1000, View.OnClickListener(UserSchoolgirlChoiceLeftClick(this)))
        ViewUtils.setThrottledClickListener(rlRight, 1000, View.OnClickListener(UserSchoolgirlChoiceRightClick(this)))

        // The reply arrives through SollatixRecommendEventHandler, bound just below.
        val request = JsonEventRequest(requestTag, ManRegisterSollatixRecommendEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.MAN_REGISTER_SOLLATIX_RECOMMEND_URL)
        request.enqueue()
        AppEventBus.bindContainerAndHandler(this, SollatixRecommendEventHandler(this))
    }

    fun showNextPair() {
        val leftUser = users?.get(pageIndex * 2)
        val rightUser = users?.get(pageIndex * 2 + 1)
        // A null users list gives null here, which closes the dialog instead of binding empty
        // rows.
        if (leftUser == null || rightUser == null) {
            notifyDismiss()
            return
        }
        rlLeft.bindItem(leftUser)
        rlRight.bindItem(rightUser)
        AvatarBinder.bindWithDefaults(avatar_left, leftUser.user, 80, borderWidth = 2, borderColor = R.color.colorWhite)
        AvatarBinder.bindWithDefaults(avatar_right, rightUser.user, 80, borderWidth = 2, borderColor = R.color.colorWhite)
        tvLeftName.text = leftUser.user.name
        tvRightName.text = rightUser.user.name
        // Verified users show the badge view in its selected state.
        leftVerify.isSelected = leftUser.isVerify
        rightVerify.isSelected = rightUser.isVerify
        tvLeftProperty.text = leftUser.userProperty
        tvRightProperty.text = rightUser.userProperty
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_user_girl_choice, container, false)
    }

    companion object {
        /**
         * Records item and sends one greeting request for its uid with from set to register_greet.
         * It then either moves to the next pair or finishes.
         */
        fun chooseUser(dialog: UserSchoolgirlChoiceDialog, item: QuickSollatixUserItem) {
            dialog.chosenUsers.add(item)
            // A one-element list, so the joined toUids value is just that uid.
            val toUids = listOf(item.user.uid)
            val request = JsonEventRequest(dialog.requestTag, QuickSollatixBatchNewUserEvent::class.java)
            request.requestData.apply {
                setRequestUrl(ApiUrls.QUICK_SOLLATIX_BATCH_NEW_USER_URL)
                addQueryData("toUids", TextUtils.join(",", toUids))
                addQueryData("cupidMsg", "")
                addQueryData("from", "register_greet")
            }
            request.enqueue()
            // The third pick finishes the choice and shows the summary
            if (dialog.pageIndex == 2) {
                // Trace: picks at pageIndex 0 and 1 move to pages 1 and 2, and the pick at page 2
                // leaves three entries in chosenUsers for the summary.
                dialog.notifyDismiss()
                // The summary gets chosenUsers before show, as its lateinit field requires.
                UserChoiceSuccessDialog().also { it.sollatixUsers = dialog.chosenUsers }
                        .show(dialog.parentFragmentManager, "UserChoiceSuccessDialog")
            } else {
                // Incremented before showNextPair, so that it reads the following pair.
                dialog.pageIndex++
                dialog.showNextPair()
            }
        }
    }
}
