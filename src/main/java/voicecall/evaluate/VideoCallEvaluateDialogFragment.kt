/*
 * Shows a full-height bottom-sheet dialog where the user rates a finished call and picks reasons.
 * The empty FrameLayout from onCreateView is filled in onViewCreatedSafelyAfterAppFinishInit,
 * which binds the user, wires the rating, submit and close listeners, registers
 * EvaluationEventHandler and requests the choices. The reply reaches bindChoiceEvent, which parks
 * it on the rating bar, and EvaluationRatingListener then swaps adapter.items by ratingThreshold.
 * Submit and select events come back through the same handler.
 */
package voicecall.evaluate

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base.sheet.BaseFragment
import app.context.CommonHelper
import app.font.ApiUrls
import app.image.AvatarBinder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.model.User
import com.obvovik.lanling.event.videocall.VideoCallEvaluateChoiceEvent
import f.a.a.a.m1.evaluation.model.EvaluationReason
import f.a.a.a.m1.evaluation.view.EvaluationReasonViewHolder
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import app.util.ViewUtils
import kotlinx.android.synthetic.main.video_call_evaluate_dialog_fragment.*
import app.display.DensityUtils
import app.list.ListAdapter2
import com.obvovik.lanling.feature.voicecall.dialog.CloseEvaluateClickListener
import com.obvovik.lanling.feature.voicecall.dialog.SubmitEvaluateClickListener

class VideoCallEvaluateDialogFragment : BaseFragment() {

    /**
     * Plain object passed as tag and payload of the choices request; each dialog instance has its
     * own.
     */
    val lock = Any()
    /**
     * Holds the reason rows; EvaluationRatingListener replaces its items, and the handler redraws
     * it on select events.
     */
    val adapter = ListAdapter2<EvaluationReason>()
    lateinit var callParams: CallParams

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only affects a dialog built after it, so it is called here, before
        // onCreateDialog runs.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)

        // The arguments must carry a serializable CallParams under "callParams"; the hard cast
        // throws in onCreate if it is missing.
        callParams = arguments?.getSerializable("callParams") as CallParams
    }

    /**
     * Returns only a full-size empty container; the real layout is inflated into it once the app
     * has finished init.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FrameLayout(ViewUtils.appContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet is sized when the dialog is shown, and a dialog that is not a
            // BottomSheetDialog is left as it is.
            setOnShowListener {
                (it as? BottomSheetDialog)?.run {
                    expandBottomSheet(this)
                }
            }
        }
    }

    /**
     * Finds the material sheet frame, makes it MATCH_PARENT tall and reassigns layoutParams so the
     * new height is laid out, then has CommonHelper put the behaviour in the expanded state with
     * the content height.
     */
    private fun expandBottomSheet(bottomSheet: BottomSheetDialog) {
        bottomSheet.findViewById<View>(R.id.design_bottom_sheet)?.run {
            val behavior = BottomSheetBehavior.from(this)
            layoutParams.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }.run {
                layoutParams = this
            }

            CommonHelper.configureBottomSheet(
                behavior,
                BottomSheetBehavior.STATE_EXPANDED, DensityUtils.contentHeight, true
            )
        }
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // attachToRoot is true, so the layout becomes a child of the FrameLayout and the synthetic
        // views below resolve against it. Without a User under "user", the avatar, the name and
        // the reason list adapter stay unbound, while the listeners are still set.
        layoutInflater.inflate(R.layout.video_call_evaluate_dialog_fragment, view as? ViewGroup, true)

        // 绑定View数据
        (arguments?.getSerializable("user") as? User)?.let { user ->
            AvatarBinder.bindWithDefaults(
                avatar, user, 96
            )
            name.setUser(user)

            // View type 0 maps every reason row to EvaluationReasonViewHolder.
            adapter.registerViewHolder(0, null, EvaluationReasonViewHolder::class.java, 20)
            recyclerview.adapter = adapter
            CommonHelper.addItemDecoration(
                2, 24, 16, false,
                recyclerview
            )
        }

        // 绑定事件和事件数据
        rating_bar.run {
            // The listener does nothing beyond tracking until bindChoiceEvent has stored the
            // choices event.
            onRatingBarChangeListener = EvaluationRatingListener(this@VideoCallEvaluateDialogFragment)
        }
        // The submit and close clicks are handled by listeners that receive this fragment.
        submit_button.run {
            ViewUtils.setOnClick(
                this,
                View.OnClickListener(SubmitEvaluateClickListener(this@VideoCallEvaluateDialogFragment))
            )
        }
        close.run {
            ViewUtils.setOnClick(
                this,
                View.OnClickListener(CloseEvaluateClickListener(this@VideoCallEvaluateDialogFragment))
            )
        }

        // Registers the handler with this fragment as its container, so choice, select and submit
        // events reach it.
        AppEventBus.bindContainerAndHandler(this, EvaluationEventHandler(this))

        // 加载后台的通话评价内容
        CommonHelper.newJsonEventRequest(lock, "requestTag", lock, VideoCallEvaluateChoiceEvent::class.java)
            .run {
                // Sent on each view creation; the reply comes as a VideoCallEvaluateChoiceEvent
                // through the handler to bindChoiceEvent.
                requestData.requestUrl = ApiUrls.VIDEO_CALL_EVALUATE_CHOICE
                enqueue()
            }
    }

    /**
     * Stores the event as view data on rating_bar, the place EvaluationRatingListener reads it
     * from.
     */
    internal fun bindChoiceEvent(event: VideoCallEvaluateChoiceEvent) {
        ViewUtils.setViewData(rating_bar, event)
    }

    internal fun collectEvaluations(): List<String?> {
        return if (rating_bar.rating <= ratingThreshold) {
            adapter.items.run {
                CommonHelper.newArrayList(this, "adapter.items")
            }.run {
                this.also {
                    adapter.items.forEach {
                        if (it.selected) add(it)
                    }
                }.map {
                    it.reason
                }
            }
        } else {
            adapter.items.run {
                CommonHelper.newArrayList(this, "adapter.items")
            }.run {
                this.also {
                    adapter.items.forEach {
                        if (it.selected) add(it)
                    }
                }.map {
                    it.reason
                }
            }
        }
    }

    companion object {
        val TAG = VideoCallEvaluateDialogFragment::class.java.simpleName
        /**
         * A mutable threshold shared by every instance; the rating listener compares with <=, so a
         * value of 3 treats a 3-star rating as bad.
         */
        var ratingThreshold = 3
    }
}
