/*
 * Acts as one tab title for the magic indicator's common navigator. The constructor inflates the
 * tab layout into this frame and adds right padding as the gap to the next tab. Selection state is
 * shown only by the background view: visible on the selected tab and hidden through the gone
 * helper on the others. The swipe callbacks onEnter and onLeave do nothing, so a tab changes only
 * when the navigator reports a selection.
 */
package com.obvovik.lanling.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.gone
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout
import com.obvovik.lanling.R.id.view_bg
import app.util.dpToPx
import com.bellenor.coudui.R

class ImageTabView : FrameLayout, IPagerTitleView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.item_image_tab,
            this
        )
        // Only the right edge is padded, so with several tabs the first tab starts flush and each
        // tab after it sits 12dp further along.
        setPadding(0, 0, 12.dpToPx(), 0)
    }

    override fun onLeave(position: Int, leftCellPosition: Int, leftCellPositionOffset: Float, toRight: Boolean) {

    }

    override fun onEnter(position: Int, leftCellPosition: Int, leftCellPositionOffset: Float, toRight: Boolean) {

    }

    override fun onSelected(index: Int, total: Int) {
        // The background view is looked up again on each call rather than kept in a field.
        val viewBg = findViewById<QMUIRoundFrameLayout>(view_bg)
        viewBg.visibility = View.VISIBLE
    }

    override fun onDeselected(index: Int, total: Int) {
        val viewBg = findViewById<QMUIRoundFrameLayout>(view_bg)
        viewBg.gone()
    }

}
