/*
 * Tracks the click, then empties the search field; KeywordConsumer then hides the clear button and
 * searches with an empty keyword.
 */
package app.topic.search

import app.track.ClickTracker
import android.view.View

class SearchClearClickListener(private val presenter: TopicSearchPresenter) : View.OnClickListener {
    override fun onClick(v: View?) {
        // report the click
        ClickTracker.track(v)
        presenter.viewBinding.searchEdit.setText("")
    }
}
