/*
 * Shows two live-room control buttons and does nothing on a tap except post a LiveOperateEvent,
 * with a different code for each button.
 */
package com.obvovik.lanling.feature.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.main.databinding.LiveOperateViewBinding
import app.util.lazyFast as lazyBinding
import app.util.click
import com.obvovik.lanling.event.live.LiveOperateEvent
import com.bellenor.coudui.R

class LiveOperateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The layout is inflated with this view as the parent for its layout params but is not
     * attached by inflate; addView attaches it once, and the init block forces this during
     * construction.
     */
    private val viewBinding by lazyBinding {
        LiveOperateViewBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.view_live_operate_room, this, false)
                .also { addView(it) }
        )
    }


    init {
        viewBinding.apply {
            btnSwitchBeauty.click {
                LiveOperateEvent(5).post()
            }
            btnSwitchCamera.click {
                LiveOperateEvent(4).post()
            }
        }
    }

}
