package app.gift.fragment

import com.obvovik.lanling.feature.view.ScaleCircleNavigator
import kotlinx.android.synthetic.main.gift_normal_fragment.*

class CircleClickListener(private val fragment: GiftPagerFragment<*>) : ScaleCircleNavigator.a_2 {

    // Moves the pager to the page whose indicator circle was tapped.
    override fun a(index: Int) {
        fragment.view_pager.currentItem = index
    }
}
