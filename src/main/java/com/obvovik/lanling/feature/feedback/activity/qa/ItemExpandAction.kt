/*
 * Toggles an FAQ row when it is tapped: itemContent switches between visible and gone under a
 * ChangeBounds transition, and itemArrow turns 180 degrees over 200 ms.
 */
package com.obvovik.lanling.feature.feedback.activity.qa

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obvovik.lanling.R
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

class itemExpandAction(val holder: BaseViewHolder) : (View) -> Unit {
    override fun invoke(v: View) {
        // This is true while the content is showing, so in that case the branch below hides it.
        val willExpand =
            holder.itemView.findViewById<TextView>(R.id.itemContent).visibility == View.VISIBLE
        // Called before the visibility change so that the row's resize is animated.
        TransitionManager.beginDelayedTransition(holder.itemView as ViewGroup, ChangeBounds())
        if (!willExpand) {
            holder.itemView.findViewById<TextView>(R.id.itemContent).visibility =
                View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.itemContent).visibility =
                View.GONE
        }
        // rotationBy adds to the current angle, so the arrow flips back and forth on each tap.
        holder.itemView.findViewById<ImageView>(R.id.itemArrow).animate().rotationBy(180f)
            .setDuration(200L).start()
    }

}
