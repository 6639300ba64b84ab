/*
 * Runs a search when the keyboard's search action is pressed on non-empty text, then hides the
 * keyboard; other editor actions pass through.
 */
package app.topic.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class SearchEditorActionListener(private val presenter: TopicSearchPresenter) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (presenter.viewBinding.searchEdit.text.toString().isNotEmpty()) {
                TopicSearchPresenter.search(presenter, presenter.viewBinding.searchEdit.text.toString())
            }
            // hide the soft keyboard
            cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(presenter.viewBinding.searchEdit)
            // Returning true consumes the search action even when the field is empty; returning
            // false leaves other actions to the system.
            return true
        }
        return false
    }
}
