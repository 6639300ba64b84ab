/*
 * Moves the pager to the page whose indicator dot was tapped, by setting the fragment's view_pager
 * current item to that dot's index.
 */
package app.gift.fragment

import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import kotlinx.android.synthetic.main.gift_normal_fragment.*

class CircleClickListener(private val fragment: GiftPagerFragment<*>) : ScaleCircleNavigator.OnCircleClickListener {

    override fun onCircleClick(index: Int) {
        fragment.view_pager.currentItem = index
    }
}
