package com.obvovik.lanling.feature.chat.controller

import androidx.recyclerview.widget.RecyclerView
import app.base.list.ListUpdater
import com.obvovik.lanling.R
import kotlin.jvm.internal.Ref
import app.threading.f_2

internal class ScrollToElementTask(
        private val controller: ChatViewController,
        private val position: Ref.IntRef,
        private val items: List<*>) : ListUpdater.Callback() {
    /**
     * The 50 ms delay lets the list settle before scrolling.
     */
    override fun onUpdated() {
        f_2.c_3.postDelayed(Runnable {
            // Position 0 is skipped as well as any out-of-range index.
            if (position.element > 0 && position.element < items.size) {
                controller.activity.findViewById<RecyclerView>(R.id.message_recyclerview)
                        .e(position.element)
            }
        }, 50)
    }

}
