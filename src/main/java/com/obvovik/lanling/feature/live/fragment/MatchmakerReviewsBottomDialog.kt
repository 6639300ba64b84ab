/*
 * Shows a full-height bottom sheet where the user rates a matchmaker as satisfied or dissatisfied,
 * picks reason labels, optionally types a note and submits it as a feedback request. The static
 * show entry point puts the ownerId into the arguments and raises the shared isShowing flag, which
 * onDismiss lowers again. Once the view is ready, the click handlers are wired, a handler is bound
 * to the event bus and the label list is requested. Tapping either choice calls refreshLabels,
 * which fills the adapter from the satisfaction value, and the submit handler reads the selection
 * state those taps leave behind.
 */
package com.obvovik.lanling.feature.live.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.context.CommonHelper
import app.font.ApiUrls
import app.databinding.MatchmakerReviewsBinding
import app.live.adapter.MatchmakerCommentLabelAdapter
import app.live.listener.MatchmakerEventHandler
import app.base.sheet.BaseFragment
import app.util.setClickListener as clicks
import app.config.ConfigManager
import com.obvovik.lanling.router.Router
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.MatchmakerFeedbackEvent
import com.obvovik.lanling.event.live.MatchmakerSatisfaction
import com.obvovik.lanling.event.live.MatchmakerSatisfactionListEvent
import com.obvovik.lanling.event.live.SatisfactionLabel
import com.bellenor.coudui.R
import app.display.DensityUtils

class MatchmakerReviewsBottomDialog : BaseFragment() {
    companion object {
        /**
         * Lives in the companion, so all instances share it; it is set true in show before the
         * fragment transaction runs and set false only in onDismiss.
         */
        var isShowing = false

        /**
         * The ownerId is stored under the "ownerId" key, which the submit handler reads back;
         * without it, submit sends nothing.
         */
        fun show(fm: FragmentManager, ownerId: String) {
            isShowing = true
            val bundle = Bundle()
            val dialog = MatchmakerReviewsBottomDialog()
            bundle.putString("ownerId", ownerId)
            dialog.arguments = bundle
            dialog.show(fm, MatchmakerReviewsBottomDialog::class.java.simpleName)
        }
    }

    /**
     * Each dialog instance gets a new object, and every request this dialog enqueues carries it as
     * its tag.
     */
    val requestTag = Any()
    var familyId: String? = null
    /**
     * Nothing in this class assigns it; refreshLabels reads it, and while it is null, tapping a
     * choice leaves the label list unchanged.
     */
    var satisfaction: MatchmakerSatisfaction? = null
    /**
     * It defaults to false, but it is only sent after one of the two choices has been tapped, and
     * each tap overwrites it.
     */
    var satisfied = false
    val labelAdapter by lazy { MatchmakerCommentLabelAdapter() }
    /**
     * It is lazy, so context is first read in onViewCreatedSafelyAfterAppFinishInit, after the
     * fragment is attached.
     */
    val layoutManager by lazy { FlexboxLayoutManager(context) }

    /**
     * The binding is inflated lazily from layoutInflater, so onCreateView returns the same binding
     * that every click handler uses.
     */
    val viewBinding by lazy {
        MatchmakerReviewsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return viewBinding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view.let {
            val parent = (it?.parent as View)
            // Clears the background of the container that holds this fragment's view.
            parent.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        //改变behavior
        dialog.setOnShowListener {
            // This runs each time the dialog is shown, once the sheet container can be found by
            // the material library's design_bottom_sheet id; the as? casts make it do nothing if
            // the dialog is not a BottomSheetDialog.
            val sheetDialog = it as? BottomSheetDialog
            (sheetDialog?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)?.let { view ->
                val behavior = BottomSheetBehavior.from(view)
                view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigning the same params makes the view request a new layout, so the height
                // change takes effect.
                view.layoutParams = view.layoutParams

                // A peek height of the full screen together with STATE_EXPANDED opens the sheet
                // fully, and skipCollapsed makes a downward drag skip the collapsed state on the
                // way to hidden.
                behavior.peekHeight = DensityUtils.screenHeight
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }

        return dialog
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        //设置评论标签
        viewBinding.rvLabel.adapter = labelAdapter
        // These are the Flexbox constants for row direction, wrapping and centered justification,
        // so labels flow across and wrap onto centered rows.
        layoutManager.flexDirection = 0
        layoutManager.flexWrap = 1
        layoutManager.justifyContent = 2
        viewBinding.rvLabel.layoutManager = layoutManager

        //打开帮助页
        viewBinding.btAnonymousSubmit.clicks {
            Router.getInstance().openWeb(requireContext(), ConfigManager.getInstance().getUrl("family_box_help"))
        }

        //满意
        viewBinding.flSatisfy.clicks {
            // The two isSelected flags act as a radio pair: each handler sets its own flag and
            // clears the other, and submit checks them.
            viewBinding.tvSatisfy.isSelected = true
            viewBinding.tvDissatisfied.isSelected = false
            viewBinding.tvTip.setTextColor(resources.getColor(R.color.color_3ad292))
            viewBinding.tvTip.text = "满意，无可挑剔！"
            viewBinding.etContent.hint = "填写其他满意的理由（选填）"

            // Passing true makes the satisfied messages replace whatever labels were shown, with
            // all of them unselected.
            refreshLabels(true)

            viewBinding.linLabel.visibility = View.VISIBLE

            satisfied = true
        }

        //不满意
        viewBinding.flDissatisfied.clicks {
            viewBinding.tvSatisfy.isSelected = false
            viewBinding.tvDissatisfied.isSelected = true
            viewBinding.tvTip.setTextColor(resources.getColor(R.color.colorError))
            viewBinding.tvTip.text = "不满意，各方面都很差"
            viewBinding.etContent.hint = "填写其他不满意的理由（选填）"

            refreshLabels(false)
            viewBinding.linLabel.visibility = View.VISIBLE

            satisfied = false
        }

        //提交
        viewBinding.btAnonymousSubmit.clicks {
            if (viewBinding.tvSatisfy.isSelected || viewBinding.tvDissatisfied.isSelected) arguments?.let {
                val ownerId = it.getString("ownerId")
                ownerId?.let {
                    //取第一个选中的标签
                    val message = labelAdapter.data.firstOrNull { label -> label.isSelect }?.name ?: ""
                    val custom = viewBinding.etContent.text.toString()
                    val request = JsonEventRequest(requestTag, MatchmakerFeedbackEvent::class.java)
                    val requestData = request.requestData
                    requestData.setRequestUrl(ApiUrls.MATCHMAKER_FEEDBACK)
                    // Only sent once satisfied or dissatisfied has been tapped.
                    requestData.addQueryData("satisfaction", satisfied)
                    requestData.addQueryData("message", message)
                    requestData.addQueryData("custom", custom)
                    requestData.addQueryData("ownerId", ownerId)
                    request.enqueue()
                }
            }
        }

        //关闭
        viewBinding.close.clicks {
            dismiss()
        }

        //family表标识
        familyId = arguments?.getString("family_id")

        // The handler is bound before the label list request below is enqueued.
        AppEventBus.bindContainerAndHandler(this, MatchmakerEventHandler(
            this
        ))

        //获取标签列表
        val request = JsonEventRequest(requestTag, MatchmakerSatisfactionListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.MATCHMAKER_SATISFACTION_LIST)
        request.enqueue()
    }

    override fun onDestroyViewSafely() {

    }

    fun refreshLabels(isSatisfy: Boolean) {
        // Every tap enqueues another label list request, then at once builds labels from whatever
        // satisfaction holds now, not from this request's reply.
        val request = JsonEventRequest(requestTag, MatchmakerSatisfactionListEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.MATCHMAKER_SATISFACTION_LIST)
        request.enqueue()

        //加载标签
        satisfaction?.let {
            // A new list of unselected SatisfactionLabel items is built each time, so switching
            // between the two choices drops any label selections made before.
            val sl = mutableListOf<SatisfactionLabel>()
            if (isSatisfy) {
                sl.clear()
                // For example, a satisfactionMessage of ["a", "b"] gives two labels, a and b, both
                // with false.
                it.satisfactionMessage.forEach { item ->
                    sl.add(SatisfactionLabel(item, false))
                }
            } else {
                sl.clear()
                it.unSatisfactionMessage.forEach { item ->
                    sl.add(SatisfactionLabel(item, false))
                }
            }

            labelAdapter.setList(sl)
            labelAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This lowers the shared flag raised in show, and it runs on any dismissal, including the
        // close button's dismiss().
        isShowing = false
    }
}
