package widget.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A banner pager's adapter: subclasses give the page count and build each page's view from an
 * inflater (as [getView] or [instantiateItem]); pages are rebuilt on every notifyDataSetChanged.
 */
abstract class BaseBannerAdapter : PagerAdapter() {

    /** The view of the page; null shows an empty page. */
    open fun getView(inflater: LayoutInflater?, position: Int): View? = null

    /** Same as [getView]; subclasses override either. */
    open fun instantiateItem(inflater: LayoutInflater?, position: Int): View? = getView(inflater, position)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = instantiateItem(LayoutInflater.from(container.context), position) ?: View(container.context)
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
