/*
 * Shows a full-screen dim dialog built entirely from fragment arguments: up to four texts, an
 * optional close icon, a background image, a list of payload images and a tappable action image.
 * onCreate sets the style and onCreateView inflates the layout. onViewReady then reads every
 * argument, fills the views and picks one of two layouts by render type. setupBackgroundLayout
 * builds the ratio-based layout with a horizontal list, while the "scale" branch builds a
 * wrap-width, matrix-scaled layout with a three-column grid. Payload strings go through the lazily
 * created PayloadAdapter, and both the action image and the close icon end by calling
 * notifyDismiss.
 */
package com.obvovik.lanling.feature.view.weight.dialog

import android.app.DialogFragment
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.BaseDialogFragment
import app.deeplink.DeepLinkManager
import app.media.LinkTextHelper
import app.display.DensityUtils
import app.util.setOnSafeClickListener
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.obvovik.lanling.R
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 自定义 Dialog
 */
class LanLingNormalDialog2 : BaseDialogFragment() {

    companion object {
        @JvmField
        val TAG = LanLingNormalDialog2::class.java.simpleName
    }

    /**
     * Created on first access in onViewReady, then kept for the life of the fragment instance, so
     * a recreated view reuses the same adapter.
     */
    private val payloadsAdapter by lazy { PayloadAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's title area; the theme comes from the shared UI
        // resource module.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.bellenor.coudui.R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.bellenor.coudui.R.layout.lanling_normal_dialog2, container, false)
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // With no arguments at all, the close icon still shows. Text arguments fall back to "" so
        // the blank checks below work, while actionImg, actionUrl and renderType stay nullable.
        val needCloseIcon = arguments?.getBoolean("key_dialog_need_close_icon", true) ?: true
        val backgroundImg = arguments?.getString("key_dialog_background_img") ?: ""
        val title = arguments?.getString("key_dialog_title") ?: ""
        val title2 = arguments?.getString("key_dialog_title2") ?: ""
        val payloads = arguments?.getStringArrayList("key_dialog_list_payloads") ?: ArrayList()
        val subTitle = arguments?.getString("key_dialog_subtitle") ?: ""
        val content = arguments?.getString("key_dialog_content") ?: ""
        val actionImg = arguments?.getString("key_dialog_action_button_img")
        val actionUrl = arguments?.getString("key_dialog_action_button_url")
        val renderType = arguments?.getString("key_dialog_render_type")

        LinkTextHelper.setText(requireView().findViewById(R.id.title_text), title, 0)
        LinkTextHelper.setText(requireView().findViewById(R.id.title2_text), title2, 0)
        LinkTextHelper.setText(requireView().findViewById(R.id.sub_title_text), subTitle, 0)
        LinkTextHelper.setText(requireView().findViewById(R.id.content_text), content, 0)

        requireView().findViewById<View>(R.id.close).visibility =
            if (needCloseIcon) View.VISIBLE else View.GONE

        // isBlank also hides whitespace-only text, so "  " hides the second title just like "".
        if (title2.isBlank()) {
            requireView().findViewById<View>(R.id.title2_text).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.title2_text).visibility = View.VISIBLE
        }

        if (subTitle.isBlank()) {
            requireView().findViewById<View>(R.id.sub_title_text).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.sub_title_text).visibility = View.VISIBLE
        }

        // Only "scale" gets its own layout; "fixed", null and any other value all go through
        // setupBackgroundLayout.
        if ("fixed" == renderType) {
            // 高度固定-宽度压缩
            setupBackgroundLayout()
        } else if ("scale" == renderType) {
            // 高度压缩-宽度自适应
            requireView().findViewById<ImageView>(R.id.background_img).scaleType =
                ImageView.ScaleType.MATRIX
            // Drops the ratio set by setupBackgroundLayout and wraps the width. constrainedWidth
            // keeps a wide wrapped child from overflowing its constraints.
            var params =  requireView().findViewById<QMUIConstraintLayout>(R.id.background_layout)
                .layoutParams as ConstraintLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.dimensionRatio = ""
            params.constrainedWidth = true
            requireView().findViewById<QMUIConstraintLayout>(R.id.background_layout)
                .layoutParams = params

            val params2 = requireView().findViewById<ImageView>(R.id.background_img)
                .layoutParams as ConstraintLayout.LayoutParams
            // Width 0 means match constraints, so the image spans whatever width the wrapped
            // parent ends up with.
            params2.width = 0
            requireView().findViewById<ImageView>(R.id.background_img)
                .layoutParams = params2

            val params3 = requireView().findViewById<TextView>(R.id.content_text)
                .layoutParams as ConstraintLayout.LayoutParams
            // Here the content text wraps its own height instead of filling its constraints as in
            // the ratio layout.
            params3.height = ViewGroup.LayoutParams.WRAP_CONTENT
            requireView().findViewById<TextView>(R.id.content_text)
                .layoutParams = params3

            // With scaleType MATRIX this matrix alone decides how the bitmap is drawn, so the
            // scale must be set back on the view.
            val matrix: Matrix = requireView().findViewById<ImageView>(R.id.background_img)
                .imageMatrix
            val origWidth = DensityUtils.dp2px(296f).toFloat()
            // Scales a 296dp-wide design to the screen width minus 64dp. For example, if
            // screenWidth is 1080 and dp2px gives 176 for 64 and 814 for 296, the scale is 904 /
            // 814 ≈ 1.11.
            val scale = ((DensityUtils.screenWidth - DensityUtils.dp2px(64f)) / origWidth)
            // The pivot is the horizontal centre of the 296dp width at the top edge, so the image
            // grows equally left and right but only downward.
            matrix.setScale(scale, scale, origWidth / 2, 0f)
            requireView().findViewById<ImageView>(R.id.background_img)
                .imageMatrix = matrix

            requireView().findViewById<RecyclerView>(R.id.payloads_list).layoutManager = GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false)
        } else {
            setupBackgroundLayout()
        }

        if (payloads.size < 0) {
            requireView().findViewById<RecyclerView>(R.id.payloads_list).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.payloads_list).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.payloads_list).adapter = payloadsAdapter
            // setList replaces the adapter's data with the payload strings.
            payloadsAdapter.setList(payloads)
        }

        // asBitmap makes Glide decode a single still frame, even if the source is animated.
        Glide.with(this)
            .asBitmap()
            .load(backgroundImg)
            .into(requireView().findViewById<ImageView>(R.id.background_img))

        // waitForLayout makes Glide wait for any pending layout pass before reading the target's
        // size.
        Glide.with(this)
            .load(actionImg)
            .into(requireView().findViewById<ImageView>(R.id.action_image))
            .waitForLayout()

        // The link opens only when both the activity and actionUrl are non-null. The dialog is
        // dismissed either way.
        requireView().findViewById<ImageView>(R.id.action_image).setOnSafeClickListener {
            activity?.let {
                actionUrl?.let { it1 ->
                    DeepLinkManager.getInstance().openUrl(
                        it, it1)
                }
            }
            notifyDismiss()
        }

        requireView().findViewById<ImageView>(R.id.close).setOnSafeClickListener {
            notifyDismiss()
        }
    }

    /**
     * Ratio-based layout shared by the "fixed" render type and the default case; FIT_XY stretches
     * the background to fill the box.
     */
    private fun setupBackgroundLayout() {
        requireView().findViewById<ImageView>(R.id.background_img).scaleType =
            ImageView.ScaleType.FIT_XY
        var params =  requireView().findViewById<QMUIConstraintLayout>(R.id.background_layout)
            .layoutParams as ConstraintLayout.LayoutParams
        params.height = 0
        // Height is computed from width at 296:380, so a 296dp-wide box is 380dp tall.
        params.dimensionRatio = "h,296:380"
        params.constrainedWidth = false
        requireView().findViewById<QMUIConstraintLayout>(R.id.background_layout)
            .layoutParams = params

        val params2 = requireView().findViewById<ImageView>(R.id.background_img)
            .layoutParams as ConstraintLayout.LayoutParams
        params2.width = ViewGroup.LayoutParams.MATCH_PARENT
        requireView().findViewById<ImageView>(R.id.background_img)
            .layoutParams = params2

        val params3 = requireView().findViewById<TextView>(R.id.content_text)
            .layoutParams as ConstraintLayout.LayoutParams
        // Height 0 lets the content text fill the space between its constraints.
        params3.height = 0
        requireView().findViewById<TextView>(R.id.content_text)
            .layoutParams = params3

        // Payloads form a single horizontally scrolling row in this layout.
        requireView().findViewById<RecyclerView>(R.id.payloads_list).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewDestroyed() {
    }

    /**
     * Holds the payload strings from the arguments, one item layout per string.
     */
    inner class PayloadAdapter : BaseQuickAdapter<String, BaseViewHolder>(com.bellenor.coudui.R.layout.item_lanling_dialog_payload), LoadMoreModule {
        /**
         * Each string is handed to Glide as the load source and decoded as a bitmap into
         * payload_image, using the item view's context.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            val itemView = holder.itemView
            Glide.with(itemView.context)
                .asBitmap()
                .load(item)
                .into(itemView.findViewById<ImageView>(R.id.payload_image))
        }
    }
}
