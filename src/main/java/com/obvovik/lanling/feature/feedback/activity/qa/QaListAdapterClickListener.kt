package com.obvovik.lanling.feature.feedback.activity.qa

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Click on a FAQ row: shows or hides its answer through itemExpandAction. */
class QaListAdapterClickListener(private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        itemExpandAction(holder).invoke(v)
    }
}
