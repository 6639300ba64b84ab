/*
 * Handles each debounced search text from TopicSearchPresenter: text over eight characters is cut
 * back, and any other text toggles the clear button and starts a search.
 */
package app.topic.search

import android.view.View
import app.core.ToastHelper

private const val MAX_KEYWORD_COUNT = 8

class KeywordConsumer(private val presenter: TopicSearchPresenter) : io.reactivex.functions.Consumer<String> {
    override fun accept(t: String) {
        if (t.length > MAX_KEYWORD_COUNT) {
            ToastHelper.getInstance().showToast("关键字不超过 $MAX_KEYWORD_COUNT 个", true)
            // Drops only the last character. The setText call fires the text-change stream again,
            // so longer text is cut down one pass at a time.
            presenter.viewBinding.searchEdit.setText(t.substring(0, t.length - 1))
        } else {
            presenter.viewBinding.cancel.visibility = if (t.isNotEmpty()) View.VISIBLE else View.GONE
            TopicSearchPresenter.search(presenter, t)
        }
    }
}
