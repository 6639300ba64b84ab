/*
 * Builds one banner page per visible activity item, shows either an animated SVGA asset or a
 * static image on it, and routes taps to LuckYouDialogFragment or a deep link. The controller
 * fills items and attaches the adapter. getView reads the item at its position and starts the SVGA
 * load, whose result BannerSvgaConsumer plays or BannerErrorConsumer logs. It then puts one
 * throttled click listener on both views. The controller reference also supplies the context and
 * the from and category values used on click.
 */
package app.activity.banner

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.bellenor.coudui.R
import app.activity.model.CommonActivityItem
import app.config.AnimData
import com.obvovik.base.app.App
import app.deeplink.DeepLinkManager
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import widget.banner.BaseBannerAdapter
import app.ui.click.ThrottledClickListener
import app.util.ViewUtils
import io.reactivex.functions.Consumer

class BannerAdapter(val controller:BannerController) : BaseBannerAdapter(){
    /**
     * BannerController.refresh clears this list, copies the visible items into it and then calls
     * notifyDataSetChanged; getCount reports its size.
     */
    var items = mutableListOf<CommonActivityItem>()
    override fun getCount(): Int {
        return items.size
    }
    /**
     * Silences the lint warning for the Disposable that subscribe returns, which this method does
     * not keep.
     */
    @SuppressLint("CheckResult")
    override fun getView(inflater: LayoutInflater?, position: Int): View? {
        val view = inflater?.inflate(R.layout.item_activity_banner, null)
        val svgaImageView = view?.findViewById<SVGAImageView>(R.id.svga_imageview)
        val imageView = view?.findViewById<SimpleDraweeView>(R.id.imageview)
        val item = items[position]
        // A non-empty svgaKey takes priority over icon; when both are null or empty, no content is
        // loaded and neither view's visibility is changed.
        if(item.svgaKey!=null&&item.svgaKey!!.isNotEmpty()){
            imageView?.visibility = View.GONE
            // The SVGA view keeps its laid-out visibility until the consumer makes it visible once
            // the entity has loaded.
            AnimData.createSvgaTask(item.svgaKey!!)
                .compose(ViewUtils::applySchedulers)
                .subscribe(BannerSvgaConsumer(svgaImageView), BannerErrorConsumer)
        }else{
            if(item.icon!=null&&item.icon!!.isNotEmpty()){
                svgaImageView?.visibility = View.GONE
                AvatarBinder.bindAvatar(
                    imageView,
                    DraweeImageRequest.Builder().apply {
                        setSource(item.icon)
                        // Requested size for the image load, 996 by 218.
                        width = 996
                        height = 218
                    }.build()
                )
            }
        }
        object : ThrottledClickListener(){

            override fun onAcceptedClick(v: View) {
                if(item.url!=null){
                    // The literal "open-luck" opens LuckYouDialogFragment over the top activity,
                    // but only if that activity is a FragmentActivity; any other URL goes to
                    // DeepLinkManager.
                    if(item.url=="open-luck"){
                        (App.getInstance().topActivity as? androidx.fragment.app.FragmentActivity)?.let {
                            it.supportFragmentManager.let { manager ->
                                LuckYouDialogFragment.newInstance(controller.from,controller.category).show(manager,LuckYouDialogFragment.TAG)

                            }
                        }
                    }else{
                        // After release() nulls the controller's context, a tap on a page that is
                        // still showing does nothing here.
                        controller.context?.let {
                            DeepLinkManager.getInstance().openUrl(it,item.url)
                        }
                    }

                }
            }
        }.let {
            // One listener instance serves both views, so its throttling covers taps on either.
            svgaImageView?.setOnClickListener(it)
            imageView?.setOnClickListener(it)
        }

        return view
    }


    class  BannerSvgaConsumer(private val svgaImageView: SVGAImageView?) : Consumer<SVGAVideoEntity> {
        override fun accept(value: SVGAVideoEntity) {
            val drawable = SVGADrawable(value)
            svgaImageView?.visibility = View.VISIBLE
            svgaImageView?.setImageDrawable(drawable)
            // Zero loops makes the SVGA player repeat the animation indefinitely.
            svgaImageView?.loops = 0
            svgaImageView?.startAnimation()
        }
    }

    /**
     * On a failed load only the trace is printed; the image view, already set to GONE, stays
     * hidden.
     */
    object BannerErrorConsumer : Consumer<Throwable>{
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
