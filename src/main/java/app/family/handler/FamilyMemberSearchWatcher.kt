/*
 * Turns each edit of the member search box into a keyword broadcast. After every change the clear
 * icon is hidden for empty text and shown otherwise. A SearchKeyWordEvent carrying the whole
 * current text is then posted. The before-change and on-change callbacks do nothing.
 */
package app.family.handler

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.obvovik.lanling.R
import com.obvovik.lanling.event.family.SearchKeyWordEvent
import com.obvovik.lanling.feature.family.activity.FamilyMemberListActivity

/**
 * 家族成员过滤输入处理
 */
class FamilyMemberSearchWatcher(private val activity: FamilyMemberListActivity): TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        val imgCancel: ImageView = activity.findViewById(R.id.imgCancel)
        imgCancel.visibility = if (editable.toString().isEmpty()) View.GONE else View.VISIBLE
        SearchKeyWordEvent(editable.toString()).post()
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
