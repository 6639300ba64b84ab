package app.topic.search

import android.view.MotionEvent
import android.view.View

class SearchTouchListener(private val presenter: TopicSearchPresenter) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // hide the soft keyboard when the list is touched
        cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(presenter.viewBinding.recyclerView)
        // False leaves the touch to the list, so scrolling still works.
        return false
    }
}
