/*
 * Ties a dress row's focus to its preview label: gaining focus shows the label and posts a choose
 * event for the bean, and losing focus hides it.
 */
package app.prirolio.list2

import android.view.View
import app.databinding.DressBinding
import app.track.ClickTracker
import com.obvovik.lanling.event.prirolio.DressListItemChooseEvent
import com.obvovik.lanling.feature.prirolio.base.BaseDressBean

class DressFocusListener(val binding: DressBinding,val bean: BaseDressBean) : View.OnFocusChangeListener  {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Every change is tracked, whether focus is gained or lost.
        ClickTracker.trackFocus(v)
        if (hasFocus) {
            DressListItemChooseEvent(bean).post()
            binding.tvPreview.visibility = View.VISIBLE
        } else {
            binding.tvPreview.visibility = View.GONE
        }
    }

}
