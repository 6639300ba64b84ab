/*
 * Builds a header carousel of activity banners that pages through them automatically. Items are
 * filtered by visibility and the user's sex when the view is built. refresh() then drops items the
 * user lacks permission for, sets up the dot indicator, fills the adapter and restarts a
 * two-second paging timer. Each page plays an SVGA animation or loads an image, and a tap opens
 * the luck dialog or a deep link. release() stops the timer and empties the pager, and
 * visibleItems and refreshDisposable are the state these methods share.
 */
package com.obvovik.lanling.feature.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.activity.banner.BannerPageListener
import app.activity.banner.HeadBannerTouchListener
import app.activity.model.CommonActivityItem
import app.config.AnimData
import app.context.CommonHelper
import app.deeplink.DeepLinkManager
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.ui.click.ThrottledClickListener
import app.ui.common.UserData
import app.util.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.view_head_banner.view.*
import widget.banner.BaseBannerAdapter
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import app.display.DensityUtils
import java.util.concurrent.TimeUnit

class HeadBannerView constructor(context: Context,val list:List<CommonActivityItem>,val from:String,private val id:String, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_head_banner, this, true)
    }

    private val adapter: BannerPagerAdapter = BannerPagerAdapter(context)
    /**
     * Runs once at construction against the current user's sex. Items with isShow false are
     * dropped, and items without a sex rule are kept.
     */
    private var visibleItems = list.filter {
        if ((!it.isShow)){
            // 关闭状态
            return@filter false
        }

       return@filter if (it.hasSex()){
            // 性别筛选
            it.sex == UserData.getInstance().user.sex
        }else{
            true
        }
    }.toMutableList()
    /**
     * The auto-scroll counter. Each timer tick reads it and then increments it.
     */
    var mCurrentItem:Int = 0

    /**
     * The timer is stopped before the list is emptied, because every tick takes the index modulo
     * visibleItems.size.
     */
    fun release(){
        // Each view keeps its own disposable, so this stops only this banner's timer.
        ViewUtils.disposeAll(refreshDisposable)

        magic_indicator?.removeAllViews()
        visibleItems.clear()

        viewpager?.adapter?.notifyDataSetChanged()
        viewpager?.adapter = null
    }


    fun refresh(){
        // The permission filter runs before the indicator is built, so the dot count matches the
        // pages.
        visibleItems = visibleItems.filter {
            ViewUtils.hasPermission(it.permissions, UserExtra.getInstance().permission)
        }.toMutableList()
        // With one page the dots are hidden, while two or more pages get one dot each.
        if (visibleItems.size == 1){
            magic_indicator?.visibility = View.GONE
        }else{
            magic_indicator?.visibility = View.VISIBLE

            val navigator = ScaleCircleNavigator(getContext())
            navigator.circleCount = visibleItems.size
            // 未选中颜色
            navigator.normalCircleColor = Color.parseColor("#33ffffff")
            // 选中颜色
            navigator.selectedCircleColor = Color.parseColor("#ccffffff")
            navigator.maxRadius = DensityUtils.dpToPx(4.0f)
            navigator.circleSpacing = DensityUtils.dpToPx(4.0f)
            magic_indicator?.navigator = navigator
            MagicIndicatorHelper.bind(magic_indicator, viewpager)
        }

        viewpager?.adapter = adapter
        // The adapter keeps its own copy of the list, so changes to visibleItems reach the pager
        // only through this step.
        adapter.items.clear()
        adapter.items.addAll(visibleItems)

        adapter.notifyDataSetChanged()
        viewpager?.currentItem = 0
        viewpager?.addOnPageChangeListener(BannerPageListener(this))
        viewpager?.setOnTouchListener(HeadBannerTouchListener(this))

        // Any earlier timer is disposed first so that two timers never advance the pager together.
        ViewUtils.disposeAll(refreshDisposable)
        // No timer is started for an empty list, since each tick would divide by zero.
        if (visibleItems.isNotEmpty()) {
            startAutoScroll()
        }
    }

    inner   class BannerPagerAdapter(private val context: Context) : BaseBannerAdapter() {
        internal var items: MutableList<CommonActivityItem> = mutableListOf()

        override fun getCount(): Int {
            return items.size
        }

        @SuppressLint("CheckResult")
        override fun instantiateItem(inflater: LayoutInflater?, position: Int): View? {
            var view = inflater?.inflate(R.layout.item_activity_banner, null)


            var svgaImageView = view?.findViewById<SVGAImageView>(R.id.svga_imageview)
            var imageView = view?.findViewById<SimpleDraweeView>(R.id.imageview)



            // The modulo maps the position onto the list, so with 3 items position 5 shows item 2.
            val item = items[position % items.count()]
            // An SVGA key takes precedence over an icon. The view that is not used gets hidden.
            if (item.svgaKey !=null && item.svgaKey.isNotEmpty()){
                imageView?.visibility = View.GONE
                // The animation loads asynchronously. On success SvgaLoader shows it, and failures
                // are only printed.
                AnimData.createSvgaTask(item.svgaKey)
                    .compose { ViewUtils.applyScheduler(it) }
                    .subscribe(SvgaLoader(svgaImageView), ErrorConsumer)
            }else if (item.icon !=null && item.icon.isNotEmpty()){
                svgaImageView?.visibility = View.GONE
                val requestBuilder = DraweeImageRequest.Builder()
                requestBuilder.setSource(item.icon)
                requestBuilder.width = 996
                requestBuilder.height = 218
                AvatarBinder.getInstance().bindAvatar(imageView, requestBuilder.build())
            }

            // One listener serves both views, so a tap works whichever view is showing.
            val click = object : ThrottledClickListener() {

                override fun onAcceptedClick(v: View) {
                    val url = item.url;
                    if (url != null){
                        // The "open-luck" value opens the luck dialog with this banner's from and
                        // id. Any other URL goes to the deep-link manager.
                        if (url == "open-luck"){
                            CommonHelper.currentActivity("App.getInstance()")?.supportFragmentManager?.let {
                                LuckYouDialogFragment.newInstance(from,id).show(it, LuckYouDialogFragment.TAG)
                            }
                        }else{
                            context?.let {
                                DeepLinkManager.getInstance().openUrl(context,url)
                            }
                        }
                    }
                }
            };
            svgaImageView?.setOnClickListener(click)

            imageView?.setOnClickListener(click)
            return view
        }
    }

    /**
     * The first tick comes after 2 s and then every 2 s, on the main thread. With 3 items and
     * mCurrentItem at 0, the ticks select pages 0, 1, 2, 0 and so on.
     */
    fun startAutoScroll() {
        refreshDisposable = Observable.interval(2, 2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                viewpager?.let {
                    val current = mCurrentItem++

                    it.setCurrentItem(current % visibleItems.size)
                }
            });
    }

    /**
     * This is held so that release() and refresh() can stop the running timer.
     */
    var refreshDisposable: Disposable? = null

    private class SvgaLoader(private val view:SVGAImageView?) : Consumer<SVGAVideoEntity> {
        @Throws(Exception::class)
        override fun accept(t: SVGAVideoEntity?) {
            // A null entity throws here, and nothing below runs.
            val svgaDrawable = SVGADrawable(t!!)
            view?.visibility = View.VISIBLE
            view?.setImageDrawable(svgaDrawable)
            view?.loops = 0
            view?.startAnimation()
        }

    }
    /**
     * Shared by every page's load. An error leaves the page without an animation.
     */
    private object ErrorConsumer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
