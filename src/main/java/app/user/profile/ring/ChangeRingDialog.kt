/*
 * Shows a full-screen dialog for the current ring relation, with both partners' avatars, the ring
 * name, its SVGA animation and close, change_ring and divorce buttons. The animation loads on an
 * Rx stream into svgaSubscription, which RingAnimConsumer and notifyDismiss dispose. A divorce
 * confirmed through showDivorceConfirm and DivorceDialogCallback sends a request under requestTag.
 * DivorceEventHandler then dismisses the dialog when the matching result event arrives.
 */
package app.user.profile.ring

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.config.AnimCache
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import io.reactivex.disposables.Disposable
import unnamed.RingHistoryClickListener
import com.bellenor.coudui.R as AppR

class ChangeRingDialog : BaseDialogFragment() {
    /**
     * These four fields must be assigned before onViewReady runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var manAvatarStr: String
    lateinit var womanAvatarStr: String
    lateinit var ringNameStr: String
    lateinit var svgaKey: String
    /**
     * A fresh object for each dialog; events are handled only when their request tag matches it.
     */
    val requestTag = Any()
    var svgaSubscription: Disposable? = null
    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Back presses and outside taps cannot dismiss it, so closing goes through the buttons or
        // notifyDismiss.
        dialog?.setCancelable(false)
        // Each button gets a RingHistoryClickListener with its own index: 0 for close, 1 for
        // change_ring, 2 for divorce.
        requireView().findViewById<ImageView>(R.id.close).setOnClickListener(RingHistoryClickListener(0, this));
        requireView().findViewById<Button>(R.id.change_ring).setOnClickListener(RingHistoryClickListener(1, this));
        requireView().findViewById<Button>(R.id.divorce).setOnClickListener(RingHistoryClickListener(2, this));
        AppEventBus.bindContainerAndHandler(this, DivorceEventHandler(this))
        AvatarBinder.bindAvatar(
            requireView().findViewById<SimpleDraweeView>(R.id.manAvatar),
            DraweeImageRequest.Builder().apply {
                setSource(manAvatarStr)
                circle = true
                setWidth(30)
                setHeight(30)
            }.build()
        )
        AvatarBinder.bindAvatar(
            requireView().findViewById<SimpleDraweeView>(R.id.womenAvatar),
            DraweeImageRequest.Builder().apply {
                setSource(womanAvatarStr)
                circle = true
                setWidth(30)
                setHeight(30)
            }.build()
        )
        requireView().findViewById<TextView>(R.id.tvRingName).text = ringNameStr
        // Disposing any earlier load first keeps a repeated onViewReady from leaving two animation
        // loads running.
        svgaSubscription?.dispose()
        svgaSubscription = AnimCache.loadSvgaFromFile(svgaKey)
            .compose(ViewUtils::applyErrorLogIoSchedule)
            .subscribe(RingAnimConsumer(this), ErrorLogConsumer)
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        // Stops a pending animation load once the dialog is dismissed.
        ViewUtils.dispose(svgaSubscription)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, AppR.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppR.layout.dialog_user_change_ring, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        fun showDivorceConfirm(fragment: ChangeRingDialog) {
            LanLingNormalDialog
                .show(
                    fragment.parentFragmentManager,
                    "是否确认离婚",
                    "是否确认与当前的用户离婚？离婚后当前正在佩戴的戒指会消失，清谨慎操作",
                    "再想想",
                    "确认离婚",
                    DivorceDialogCallback(fragment)
                )
        }
    }
}
