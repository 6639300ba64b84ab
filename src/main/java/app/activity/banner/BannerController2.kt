/*
 * Drives a paged activity banner. Items passed in are narrowed by isShow and sex when the
 * controller is built, then by permission on each refresh. The result is copied into an inner
 * pager adapter, which draws each item as an SVGA animation or a static icon. refresh must be
 * called to attach the adapter, bind the dot indicator and start a timer that advances pages using
 * the shared pageIndex counter. release stops that timer and drops the view and context
 * references.
 */
package app.activity.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.view.SimpleDraweeView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import app.activity.model.CommonActivityItem
import com.obvovik.lanling.feature.family.luckyou.fragment.LuckYouDialogFragment
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import com.bellenor.coudui.R
import app.config.AnimData
import com.obvovik.base.app.App
import app.deeplink.DeepLinkManager
import app.image.AvatarBinder
import app.image.DraweeImageRequest
import app.ui.click.ThrottledClickListener
import app.ui.common.UserData
import app.util.ViewUtils
import com.opensource.svgaplayer.SVGADrawable
import net.lucode.hackware.magicindicator.MagicIndicator
import androidx.fragment.app.FragmentActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.ViewPagerHelper
import widget.banner.BaseBannerAdapter
import app.display.DensityUtils

/**
 * Holds a paged banner of activity items; each instance keeps its own auto-scroll timer, and the
 * companion handle only mirrors the most recently started one.
 */
class BannerController2(
    private var context: Context?,
    private var rootView: View?,//此处控制显示或隐藏
    private val list: List<CommonActivityItem>,
    private val from: String = "",
    private var clickType: String?,//点击类型
    private val id: String = ""//点击来源id
) {

    /**
     * Incremented by every timer tick and never reset by refresh, so a restarted timer carries on
     * from the count the previous one reached.
     */
    var pageIndex = 0
    var autoScrollTimer: Disposable? = null
    /**
     * Looked up once from rootView when the controller is built; both lookups yield null if
     * rootView was null.
     */
    private var viewPager: ViewPager? = rootView?.findViewById(com.obvovik.lanling.R.id.viewpager)
    private var magicIndicator: MagicIndicator? = rootView?.findViewById(com.obvovik.lanling.R.id.magic_indicator)

    //filter by sex
    //过滤，items上展示且性别匹配
    private var displayItems: MutableList<CommonActivityItem> = list.filter {
        // Items with isShow false are dropped first. The rest are kept if they carry no sex
        // restriction or if their sex equals the logged-in user's.
        if (!it.isShow){
            false
        }else{
            when {
                it.hasSex() -> {
                    it.sex == UserData.getInstance().user.sex
                }
                else -> true
            }
        }
    } as MutableList<CommonActivityItem>
    private val adapter = BannerPagerAdapter()

    /**
     * Renders one page per entry of its own displayItems list, which refresh fills with a copy of
     * the controller's filtered list.
     */
    private inner class BannerPagerAdapter : BaseBannerAdapter() {

        var displayItems: MutableList<CommonActivityItem> = mutableListOf()

        override fun getCount(): Int {
            return displayItems.size
        }

        override fun getView(inflater: LayoutInflater?, i: Int): View? {
            val view = inflater?.inflate(R.layout.item_activity_banner2, null)
            val svgaImageView: SVGAImageView? = view?.findViewById(R.id.svga_imageview)
            val imageView: SimpleDraweeView? = view?.findViewById(R.id.imageview)
            val item: CommonActivityItem = displayItems[i]
            val svgaKey: String? = item.svgaKey
            // An SVGA key takes priority: the static image is hidden and the animation is fetched
            // asynchronously. Without a key, a non-empty icon is loaded at 100 by 100 instead.
            // With neither, both views keep their layout visibility.
            if (svgaKey != null && !svgaKey.isEmpty()) {
                imageView?.visibility = View.GONE
                AnimData.createSvgaTask(svgaKey)
                    .compose { upstream -> ViewUtils.applySchedulers(upstream) }
                    .subscribe(
                        SvgaPlayCallback(svgaImageView),
                        ErrorLogger.instance
                    )
            } else {
                val icon: String? = item.icon
                if (icon != null && !icon.isEmpty()) {
                    svgaImageView?.visibility = View.GONE
                    val builder: DraweeImageRequest.Builder =
                        DraweeImageRequest.Builder()
                    builder.setSource(item.icon)
                    builder.setWidth(100)
                    builder.setHeight(100)
                    AvatarBinder.getInstance().bindAvatar(imageView, builder.build())
                }
            }
            // One throttled listener serves both views, so a tap on either one behaves the same.
            val listener: View.OnClickListener = object : ThrottledClickListener() {
                override fun onAcceptedClick(v: View) {
                    val url = item.url
                    // A null url makes the tap do nothing. The literal open-luck shows
                    // LuckYouDialogFragment with this banner's from and id, but only if the top
                    // activity is a FragmentActivity. Any other url goes to the deep-link manager,
                    // which is skipped once release has cleared context.
                    if (url != null) {
                        //open-luck福气房
                        if(url == "open-luck"){
                            val activity = App.getInstance().topActivity as? FragmentActivity
                            val manager = activity?.supportFragmentManager
                            manager?.let { LuckYouDialogFragment.newInstance(from, id).show(it, LuckYouDialogFragment.TAG) }
                        }
                        else {
                            context?.let {
                                DeepLinkManager.getInstance().openUrl(
                                    it,
                                    url
                                )
                            }
                        }
                    }
                }
            }
            svgaImageView?.setOnClickListener(listener)
            imageView?.setOnClickListener(listener)
            return view
        }
    }

    /***
     * SVGA 加载完成后循环播放
     */
    private class SvgaPlayCallback(private val view: SVGAImageView?) : Consumer<SVGAVideoEntity> {
        /**
         * Runs when the SVGA task succeeds; setLoops(0) is the player library's value for endless
         * repetition.
         */
        @Throws(Throwable::class)
        override fun accept(entity: SVGAVideoEntity) {
            val drawable = SVGADrawable(entity)
            view?.visibility = View.VISIBLE
            view?.setImageDrawable(drawable)
            view?.setLoops(0)
            view?.startAnimation()
        }
    }

    /**
     * Error consumer for the SVGA task: it only prints the stack trace, so a failed load leaves
     * the SVGA view untouched.
     */
    private class ErrorLogger : Consumer<Throwable> {
        @Throws(Throwable::class)
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }

        companion object {
            /**
             * A single stateless instance is shared by every page.
             */
            val instance = ErrorLogger()
        }
    }

    /***
     * 活動Adapter釋放
     */
    fun release(){
        // The timer is disposed before the pager and indicator are torn down. The references are
        // then nulled so the controller stops holding the views and context.
        ViewUtils.dispose(arrayOf(autoScrollTimer))
        magicIndicator?.removeAllViews()
        displayItems.clear()
        viewPager?.adapter?.notifyDataSetChanged()
        viewPager?.adapter = null

        viewPager = null
        magicIndicator = null
        rootView = null
        context = null
    }

    /***
     * 刷新，包括啟動定时器
     */
    fun refresh() {
        // Filters the already filtered list again, so each refresh narrows the current set rather
        // than starting over from the constructor's list.
        filterByPermission(displayItems)
        if (displayItems.size <= 0) {
            rootView?.visibility = View.GONE
        }
        // A single item gets no dots. Otherwise one circle is drawn per item, for example three
        // circles for three items, each up to 4 dp in radius and spaced 4 dp apart.
        if (displayItems.size == 1) {
            magicIndicator?.visibility = View.GONE
        } else {
            magicIndicator?.visibility = View.VISIBLE
            val scaleCircleNavigator =
                ScaleCircleNavigator(context!!)
            scaleCircleNavigator.circleCount = displayItems.size
            scaleCircleNavigator.normalCircleColor = ViewUtils.getColor(R.color.scale_circle_navigator_normal_dark)
            scaleCircleNavigator.selectedCircleColor = ViewUtils.getColor(R.color.scale_circle_navigator_select_dark)
            scaleCircleNavigator.maxRadius = DensityUtils.dpToPx(4.0f)
            scaleCircleNavigator.circleSpacing = DensityUtils.dpToPx(4.0f)
            magicIndicator?.navigator = scaleCircleNavigator
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }
        // The adapter keeps its own copy of the items, so later changes to displayItems reach the
        // pager only through another refresh.
        viewPager?.adapter = adapter
        adapter.displayItems.clear()
        adapter.displayItems.addAll(displayItems)
        adapter.notifyDataSetChanged()
        viewPager?.currentItem = 0
        viewPager?.addOnPageChangeListener(ControllerPageChangeListener(this))
        viewPager?.setOnTouchListener(ControllerTouchListener(this))
        // Disposing before restarting keeps one timer per instance. The timer starts only for a
        // non-empty list, so the first modulo has a non-zero divisor.
        ViewUtils.dispose(arrayOf(autoScrollTimer))
        if(displayItems.isNotEmpty()) {
            startAutoScroll()
        }
    }

    /***
     * 每 2 秒切换到下一页
     */
    fun startAutoScroll() {
        // The first tick comes after 2 s and then every 2 s on the main thread. Starting from
        // pageIndex 0 with three items, the ticks select pages 0, 1, 2, 0 and so on, because the
        // index is incremented after it is read.
        autoScrollTimer = io.reactivex.Observable.interval(2L, 2L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<Long> {
            (viewPager?.setCurrentItem(pageIndex++ % displayItems.size))
        })
        // Overwrites the companion handle, which therefore belongs to whichever instance started a
        // timer last.
        timer = autoScrollTimer
    }

    /***
     * 根据permission过滤
     */
    fun filterByPermission(list: List<CommonActivityItem>?) {
        // Replaces displayItems with a new list of the entries whose permissions pass the check
        // against UserExtra's current permission value.
        displayItems = list?.filter {
            ViewUtils.hasVisiblePermission(it.permissions, UserExtra.getInstance().permission)
        } as MutableList<CommonActivityItem>
    }

    companion object {
        /**
         * Shared by all instances and written on every startAutoScroll call.
         */
        var timer: Disposable? = null
    }

}
