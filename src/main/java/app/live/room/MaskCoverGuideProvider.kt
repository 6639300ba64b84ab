package app.live.room

import android.view.LayoutInflater
import android.view.View
import app.guide.GuideViewProvider
import com.bellenor.coudui.R

class MaskCoverGuideProvider : GuideViewProvider {
    /**
     * These fixed values set how the highlight around the guided view is drawn; both margins are
     * zero.
     */
    override fun getRadius(): Int {
        return 2
    }

    override fun getMarginX(): Int {
        return 0
    }

    override fun getMarginY(): Int {
        return 0
    }

    override fun getShape(): Int {
        return 32
    }

    override fun inflateView(inflater: LayoutInflater): View {
        // Inflated with no parent, so any layout params on the root of the layout file are
        // ignored.
        return inflater.inflate(R.layout.view_live_room_mask_cover_guide, null)
    }

}
