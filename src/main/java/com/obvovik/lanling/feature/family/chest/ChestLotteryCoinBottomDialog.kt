/*
 * Shows the family chest bottom sheet and lets the user act on that chest. It requests the chest
 * state for the family id passed in the arguments. It then handles the collect button according to
 * that state, and rolls through recent collection records. Responses come back over the app event
 * bus to a ChestEventHandler bound to this fragment. The rule links and the collect button read
 * chestOpenEvent and familyId, and return early while either is null. The record rolling runs as a
 * 3-second interval subscription plus a slide animation, and both are kept in fields so that an
 * empty record list or onDismiss can stop them.
 */
package com.obvovik.lanling.feature.family.chest

import com.obvovik.lanling.event.family.ChestReceiveInfo
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.databinding.ChestLotteryCoinBottomDialogBinding
import app.family.chest.ChestEventHandler
import app.family.chest.ChestRecordUpdater
import app.family.chest.ReceiveRollConsumer
import app.font.ApiUrls
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.event.family.FamilyChestLotteryEvent
import com.obvovik.lanling.event.family.FamilyChestOpenEvent
import com.obvovik.lanling.event.family.FamilyChestRefresh
import com.obvovik.lanling.feature.family.data.FamilyData as FamilyChestData
import com.obvovik.lanling.feature.family.data.FamilyData
import com.obvovik.lanling.feature.family.fragment.setting.FamilyRole
import com.obvovik.lanling.router.Router
import com.github.florent37.viewanimator.ViewAnimator
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class ChestLotteryCoinBottomDialog : BaseFragment() {
    /**
     * Inflated lazily from the fragment's layoutInflater on first access. onCreateView returns
     * this binding's root, so every view reference in this class points into that single inflated
     * layout.
     */
    val viewBinding: ChestLotteryCoinBottomDialogBinding by lazy {
        ChestLotteryCoinBottomDialogBinding.inflate(
            layoutInflater
        )
    }
    var familyId: String? = null
    /**
     * This same object is handed to every request and to the join and check-in calls made from
     * this sheet.
     */
    val lock = Any()
    /**
     * Chest state used by the rule link and the collect button, which do nothing while it is null.
     */
    var chestOpenEvent: FamilyChestOpenEvent? = null
    var countdownDisposable: Disposable? = null
    var animator: ViewAnimator? = null
    companion object {

        /**
         * Shared across all instances through the companion. Cleared in onDismiss.
         */
        var isChestDialogShowing = false
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        ViewUtils.onViewClicked(viewBinding.chestRule) {
            ViewUtils.logEvent(ViewUtils.newEvent("family_box_help"))
            val manager = fragmentManager
            if (manager != null) {
                // Without a rule URL in the chest state, the click is ignored. Otherwise the rule
                // dialog receives the URL under "url", and this sheet dismisses itself after
                // showing it.
                val ruleUrl = chestOpenEvent?.boxRuleUrl ?: return@onViewClicked
                val args = Bundle()
                FamilyChestRuleDialog().also { dialog ->
                    args.putString("url", ruleUrl)
                    dialog.arguments = args
                    dialog.show(manager, (FamilyChestRuleDialog::class.java).simpleName)
                    dismiss()
                }
            }
        }
        ViewUtils.onViewClicked(viewBinding.upgradeChestRule) {
            ViewUtils.logEvent(ViewUtils.newEvent("family_box_lvup"))
            val manager = fragmentManager
            if (manager != null) {
                // The upgrade dialog gets the family id under "family_id", and this sheet is then
                // dismissed.
                val familyId = familyId ?: return@onViewClicked
                val args = Bundle()
                UpgradeChestRuleDialog().also { dialog ->
                    args.putString("family_id", familyId)
                    dialog.arguments = args
                    dialog.show(manager, (UpgradeChestRuleDialog::class.java).simpleName)
                    dismiss()
                }
            }
        }
        ViewUtils.onViewClicked(viewBinding.tvCollectGoldCoin) {
            val event = chestOpenEvent ?: return@onViewClicked
            val familyId = familyId ?: return@onViewClicked
            // At level 0 the checks run in order. For example, with memberStatus true,
            // yesterdaySign false and joinStatus true, the lottery check fails, the join branch is
            // skipped, and the user is sent to invite friends.
            if (event.levelInfo.level == 0) {
                if (event.levelInfo.openStatus && event.memberStatus && event.yesterdaySign && !event.receiveStatus) {
                    val what2 = CommonHelper.newJsonEventRequestWithPair(lock, "requestTag", familyId, "familyId", lock, FamilyChestLotteryEvent::class.java)
                    val requestData3 = what2.requestData
                    CommonHelper.setRequestUrlAndQuery(requestData3, ApiUrls.FAMILY_CHEST_LOTTERY, "familyId", familyId, what2)
                } else if (!event.joinStatus) {
                    ViewUtils.logEvent(ViewUtils.newEvent("family_box_btn").put("state", "enter"))
                    FamilyData.applyJoinFamily(lock, familyId, FamilyRole.MEMBER, "default")
                    // The refresh is posted 200 ms after the join call on the button's handler. It
                    // does not wait for the join result.
                    viewBinding.tvCollectGoldCoin.postDelayed(Runnable {
                        FamilyChestRefresh(familyId).post()
                    }, 200L)
                } else if (event.memberStatus) {
                    ViewUtils.logEvent(ViewUtils.newEvent("family_box_btn").put("state", "Invite"))
                    Router.instance.openFriendSelect(context as Activity, true, familyId)
                }
            } else if (event.memberStatus) {
                // A member who signed yesterday and has not yet received gets the lottery request.
                // Otherwise, a member who has not signed today is checked in. If neither holds,
                // the click does nothing.
                if (event.yesterdaySign && !event.receiveStatus) {
                    val what2 = CommonHelper.newJsonEventRequestWithPair(lock, "requestTag", familyId, "familyId", lock, FamilyChestLotteryEvent::class.java)
                    val requestData3 = what2.requestData
                    CommonHelper.setRequestUrlAndQuery(requestData3, ApiUrls.FAMILY_CHEST_LOTTERY, "familyId", familyId, what2)
                } else if (!event.todaySign) {
                    ViewUtils.logEvent(ViewUtils.newEvent("family_box_btn").put("state", "Sign_in"))
                    FamilyChestData.checkIn(lock, familyId)
                }
            } else {
                ViewUtils.logEvent(ViewUtils.newEvent("family_box_btn").put("state", "enter"))
                FamilyData.applyJoinFamily(lock, familyId, FamilyRole.MEMBER, "default")
                viewBinding.tvCollectGoldCoin.postDelayed(Runnable {
                    FamilyChestRefresh(familyId).post()
                }, 200L)
            }
        }
        familyId = if (arguments != null) {
            arguments!!.getString("family_id")
        } else {
            null
        }
        // The handler is bound before the chest open request below is sent, so its response has a
        // receiver.
        AppEventBus.bindContainerAndHandler(this, ChestEventHandler(this))
        familyId = if (arguments != null) {
            arguments!!.getString("family_id")
        } else {
            null
        }
        if (familyId != null) {
            val request = CommonHelper.newJsonEventRequestWithPair(lock, "requestTag", familyId!!, "familyId", lock, FamilyChestOpenEvent::class.java)
            val requestData = request.requestData
            // On failure the FamilyChestOpenEvent is still posted, so the handler also hears about
            // failed loads.
            request.setPostEventWhenFail(true)
            CommonHelper.setRequestUrlAndQuery(requestData, ApiUrls.FAMILY_CHEST_OPEN, "familyId", familyId!!, request)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clear the background of the sheet container
        (view?.parent as View).setBackgroundColor(0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.getRoot()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops the record rolling and the running slide, so neither keeps touching the views
        // after dismissal.
        isChestDialogShowing = false
        countdownDisposable?.dispose()
        countdownDisposable = null
        animator?.cancel()
        animator = null
    }

    override fun onDestroyViewSafely() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun updateCollectRecords(
        receiveRecordList: List<ChestReceiveInfo>
    ) {
        // With no records, rolling stops and the fixed placeholder text is shown instead.
        if (receiveRecordList.isEmpty()) {
            countdownDisposable?.dispose()
            countdownDisposable = null

            animator?.cancel()
            animator = null

            viewBinding.tvCollectionRecord.text = "消耗金币越多，能抢到的金币越多"
            return
        }

        // One mutable counter, starting at 0, is shared with ReceiveRollConsumer across every tick
        // of the interval.
        val animationIndex = Ref.IntRef()
        animationIndex.element = 0

        countdownDisposable?.dispose()
        // The interval's first tick fires immediately, then at 3 s, 6 s and so on. Any previous
        // subscription is disposed first, so only one rolling loop runs at a time.
        countdownDisposable = Observable.interval(0L, 3L, TimeUnit.SECONDS)
            .compose { ViewUtils.ioToMain(it) }
            .subscribe(ReceiveRollConsumer(this, receiveRecordList, animationIndex))
    }

    fun buildHighlightText(
        st1: String,
        st2: String
    ): SpannableString {
        val concatenatedString = CommonHelper.concatTwoStrings(st1, st2)
        val spannableString = SpannableString(concatenatedString)

        // The colour covers everything from the end of st1 to the end of the combined text. For
        // example, if st1 has 5 characters and the combined text has 8, characters 5 to 7 are red.
        val highlightStart = st1.length
        val highlightEnd = spannableString.length

        val highlightColor = Color.parseColor("#FF5050")
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would take the highlight
        // too.
        spannableString.setSpan(
            ForegroundColorSpan(highlightColor),
            highlightStart,
            highlightEnd,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        return spannableString
    }

    /**
     * The record slides up 24 dp over 300 ms, then slides in from 24 dp below over another 300 ms.
     * That 600 ms total fits inside the 3-second interval. ChestRecordUpdater runs when the
     * slide-in step starts, after the old record has moved out.
     */
    fun animateRecord(
        awardRecords: List<ChestReceiveInfo>,
        currentIndex: Int
    ) {
        // Slide the current record out upwards, then slide the next one in from below
        val animatorRoot = ViewAnimator.animate(viewBinding.tvCollectionRecord)
            .property("translationY", 0.0f, ViewUtils.dpToPx(-24))
            .also { it.duration(300L) }
            .also { it.interpolator(AccelerateInterpolator()) }
            .thenAnimate(viewBinding.tvCollectionRecord)
            .property("translationY", ViewUtils.dpToPx(24), 0.0f)
            .also { it.duration(300L) }
            .also { it.interpolator(DecelerateInterpolator()) }
            .also { it.onStart(ChestRecordUpdater(this, awardRecords, currentIndex)) }

        // The running animator is kept so that onDismiss or an empty record list can cancel it.
        animator = animatorRoot.start()
    }

}
