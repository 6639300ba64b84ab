package app.topic.search

import android.view.View

class SearchClearClickListener(private val presenter: TopicSearchPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        // report the click
        f.k.a.k.a_2.a(v)
        presenter.viewBinding.searchEdit.setText("")
    }
}
