package app.permission.dialog

import android.view.View
import app.pager.listener.DefaultPagerListener
import com.opensource.svgaplayer.SVGAImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.widget.photo.MomentPhotoActivity

class MomentPhotoSvgaHider(private val activity: MomentPhotoActivity) : DefaultPagerListener() {

  override fun onFinished() {
    val sollatixSvga = activity.findViewById<SVGAImageView?>(R.id.sollatix_svga)
    // GONE also frees its layout space. This does nothing when the layout has no sollatix_svga view.
    sollatixSvga?.visibility = View.GONE
  }

}
