package com.obvovik.lanling.event.sollatix

import android.view.View
import android.widget.ImageView
import com.obvovik.base.event.BaseEvent

/**
 * Passes the clicked view and its check image view to subscribers.
 */
class QuickSollatixUserClickEvent(val clickView: View, val checkView: ImageView) : BaseEvent()
