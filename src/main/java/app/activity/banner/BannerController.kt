/*
 * Drives a banner carousel: it picks which activity items to show, feeds them to a BannerAdapter
 * on a ViewPager, draws a circle indicator and advances pages on a timer. Construction finds the
 * pager and indicator and applies the show and sex filters. refresh then narrows the list by
 * permission, binds everything and starts the timer. BannerPageChangeListener and
 * BannerTouchListener share currentPosition and refreshDisposable with it, so swipes move the
 * auto-scroll counter and touches pause the timer. release() stops the timer and drops the view
 * and context references.
 */
package app.activity.banner

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.activity.model.CommonActivityItem
import app.display.DensityUtils
import app.ui.common.UserData
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import app.util.ViewUtils
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.user.model.UserExtra
import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import net.lucode.hackware.magicindicator.MagicIndicator
import java.util.concurrent.TimeUnit

class BannerController(
    context: Context?,
    root: View?,
    val activities: List<CommonActivityItem>,
    val from: String = "",
    var source: String?,
    val category: String = ""
){


    var viewPager: ViewPager? = null
    var indicator: MagicIndicator? = null
    /**
     * Counter that the timer advances; BannerPageChangeListener overwrites it with the selected
     * page.
     */
    var currentPosition = 0
    /**
     * Keeps items marked isShow; when an item reports hasSex(), its sex must also equal the
     * current user's.
     */
    var visibleItems = activities.filter {
        it.isShow &&
                (if(it.hasSex()) it.sex == UserData.getInstance().user.sex else true)
    }.toMutableList()
    var context: Context? = context
    var rootView: View? = root;
    val adapter=BannerAdapter(this)


    init{
        viewPager = rootView?.findViewById(R.id.viewpager);
        indicator = rootView?.findViewById(R.id.magic_indicator);

    }
    /**
     * Disposing first stops timer ticks from touching the pager while its references are being
     * cleared.
     */
    fun release() {
        ViewUtils.dispose(refreshDisposable)
        indicator?.removeAllViews()
        visibleItems.clear()
        viewPager?.adapter?.notifyDataSetChanged()
        viewPager?.adapter=null
        rootView=null
        indicator=null
        viewPager=null
        context=null
    }

    fun refresh() {
        //过滤权限
        filterByPermission(visibleItems)
        // With no items the whole banner root is hidden, yet the adapter and listeners below are
        // still set.
        if(visibleItems.size<=0){
            rootView?.visibility = View.GONE
        }

        if (visibleItems.size == 1) {
            indicator?.visibility = View.GONE

        } else {
            // The indicator gets one circle per item, with a 4 dp maximum radius and 4 dp spacing,
            // and is bound to the pager.
            indicator?.visibility = View.VISIBLE
            val circleNavigator = ScaleCircleNavigator(context!!)
            circleNavigator.circleCount = visibleItems.size
            circleNavigator.normalCircleColor = ViewUtils.getColor(R.color.scale_circle_navigator_normal)
            circleNavigator.selectedCircleColor = ViewUtils.getColor(R.color.scale_circle_navigator_select)
            circleNavigator.maxRadius = DensityUtils.dpToPx( 4f)
            circleNavigator.circleSpacing = DensityUtils.dpToPx( 4f)
            indicator?.navigator = circleNavigator
            MagicIndicatorHelper.bind(indicator, viewPager)
        }
        viewPager?.adapter= adapter
        adapter.items.clear()
        adapter.items.addAll(visibleItems)
        adapter.notifyDataSetChanged()
        viewPager?.currentItem=0
        viewPager?.addOnPageChangeListener(BannerPageChangeListener(this))
        viewPager?.setOnTouchListener(BannerTouchListener(this))
        // Any running timer is disposed before a new one starts, and none starts when the list is
        // empty, which keeps startAutoScroll's modulo off a zero size.
        ViewUtils.dispose(refreshDisposable)
        if(visibleItems.isNotEmpty())
        startAutoScroll()
    }



    /**
     * Ticks every 2 seconds after a 2-second delay, on the main thread. Each tick selects page
     * currentPosition modulo the item count and then increments the counter, so with 3 items the
     * counters 3, 4 and 5 select pages 0, 1 and 2. The previous Disposable is overwritten, so
     * refresh and BannerTouchListener dispose it first.
     */
    fun startAutoScroll(){
        refreshDisposable = Observable.interval(2, 2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {

                override fun accept(t: Long) {
                    viewPager?.currentItem= currentPosition++ %  visibleItems.size
                }

            })
    }
    //过滤权限
    fun filterByPermission(
        activities: List<CommonActivityItem>
    ) {
        // Builds a fresh list rather than editing in place, since refresh passes visibleItems
        // itself.
        var items = mutableListOf<CommonActivityItem>()
        for (item in activities) {
                if(ViewUtils.isPermissionVisible(item.permissions, UserExtra.getInstance().permission)){
                    items.add(item)
                }
        }
        visibleItems = items
    }

    /**
     * Held so that release(), refresh() and BannerTouchListener can stop the running timer.
     */
    var refreshDisposable: Disposable? = null
}
