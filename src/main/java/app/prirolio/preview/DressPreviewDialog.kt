/*
 * Full-screen preview of a dress item passed in the arguments under "dressBean". onViewReady picks
 * one of two paths from the item's dynamic string. One path loads an SVGA animation from AnimCache
 * on an IO-composed stream and hands it to SvgaPreviewConsumer. The other shows the current user's
 * avatar with the dynamic image drawn over it through Glide. Finishing or pausing the animation,
 * or tapping close, routes to notifyDismiss through PreviewSvgaCallback and DismissClickListener,
 * and onDestroyView stops playback and disposes the pending load.
 */
package app.prirolio.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import app.config.AnimCache
import app.databinding.PriroLioPreviewDialogBinding
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean
import com.bellenor.coudui.R
import com.bumptech.glide.Glide

class DressPreviewDialog : BaseDialogFragment() {

    private lateinit var binding: PriroLioPreviewDialogBinding

    private var loadDisposable: io.reactivex.disposables.Disposable? = null
    private var dressBean: BaseDressBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenTransparentStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val itemView = inflater.inflate(R.layout.priro_lio_preview_dialog, container, false)
        binding = PriroLioPreviewDialogBinding.bind(itemView)
        return binding.root
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        // Without a BaseDressBean under that key nothing is bound, not even the close button.
        val bean = arguments?.getSerializable("dressBean") as? BaseDressBean
        if (bean != null) {
            dressBean = bean
            // pos is where "svga" first appears: "a.svga" gives 2 and takes the animation path,
            // while -1 (absent) or 0 (string starts with it) shows the picture; a null dynamic
            // throws here.
            val pos = bean.dynamic?.indexOf("svga")!!
            if (pos > 0) {
                dressBean?.let {
                    binding.llPictureRoot.visibility = View.GONE
                    // Drops any earlier load so only one subscription can write into the binding.
                    ViewUtils.disposeAll(loadDisposable)
                    loadDisposable = AnimCache.getAnimCache(it.uniqueKey)
                            .compose(ViewUtils::ensureIO)
                            .subscribe(SvgaPreviewConsumer(binding), PreviewErrorConsumer)
                }
            }else{
                binding.svgaPreview.visibility = View.GONE
                val user = UserData.getInstance().user
                val bindAvatar = user.avatar
                // With no avatar, the picture row keeps its layout visibility and nothing is
                // loaded.
                if (bindAvatar != null) {
                    binding.llPictureRoot.visibility = View.VISIBLE
                    context?.let { context ->
                        val avatarRequest = Glide.with(context).asDrawable()
                        avatarRequest.load(bindAvatar)
                        avatarRequest.into(binding.ivUserAvatar)

                        dressBean?.dynamic?.let {
                            val decoratorRequest = Glide.with(context).asDrawable()
                            decoratorRequest.load(it)
                            decoratorRequest.into(binding.ivUserDecorator)

                        }
                    }
                }
            }
            binding.svgaPreview.callback = PreviewSvgaCallback(this)
            binding.ivClose.setOnClickListener(DismissClickListener(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.svgaPreview.stopAnimation(binding.svgaPreview.clearsAfterStop)
        loadDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setLayout(ViewUtils.getAppScreenWidth(context),
                ViewUtils.getAppScreenHeight(context))
    }

    override fun onViewDestroyed() {
    }
}
