/*
 * Keeps the page indicator showing the current page number and the total on every scroll callback;
 * the select and scroll-state callbacks do nothing.
 */
package app.permission.dialog

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obvovik.lanling.widget.photo.MomentPhotoActivity
import com.bellenor.coudui.R

class PhotoPageChangeListener(
    private val activity: MomentPhotoActivity) : ViewPager.OnPageChangeListener {
  override fun onPageSelected(position: Int) {}

  override fun onPageScrollStateChanged(position: Int) {}

  /**
   * The numbers are one-based: position 0 of 3 pages passes "1" and "3" to the format string.
   */
  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    val adapter = activity.adapter
    // With no adapter set, the indicator text is left unchanged.
    adapter?.let {
      activity.findViewById<TextView?>(com.obvovik.lanling.R.id.indicator_text_view)?.text = activity
          .getString(R.string.moment_photo_view_pager_indicator,
              (position + 1).toString(), it.getCount().toString())

    }
  }
}
