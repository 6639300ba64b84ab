/*
 * Supplies a live room guide overlay: a fixed type code, zero side offsets, a limit of 32 and a
 * view inflated from a layout.
 */
package app.live.room

import android.view.LayoutInflater
import android.view.View
import app.guide.component.GuideViewProvider
import com.bellenor.coudui.R

class MaskCoverGuideProvider : GuideViewProvider {
    override fun getType(): Int {
        return 2
    }

    override fun getLeftOffset(): Int {
        return 0
    }

    override fun getRightOffset(): Int {
        return 0
    }

    override fun getMaxCount(): Int {
        return 32
    }

    /**
     * The layout is inflated without a parent, so its root layout parameters are not applied here.
     */
    override fun createView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.view_live_room_mask_cover_guide, null)
    }

}
