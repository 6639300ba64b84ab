/*
 * Sets up the topic search screen and holds the shared search state. Its init focuses the field,
 * wires the view listeners, turns typing into debounced searches, binds both event handlers to the
 * activity and starts the list. The lock object tags requests, and TopicSearchEventHandler checks
 * incoming results against it. KeywordConsumer and SearchEditorActionListener call search() to run
 * a query and reset the result views.
 */
package app.topic.search

import android.view.View
import app.databinding.TopicSearchActivityBinding
import app.topic.search2.TopicSearchRequest
import app.topic.searchitem.TopicSearchItemHolder
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.topic.controller.TopicCreateClickListener
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import app.util.bindLifecycle
import app.util.setOnClick
import java.util.concurrent.TimeUnit

class TopicSearchPresenter(val activity: androidx.fragment.app.FragmentActivity, val viewBinding: TopicSearchActivityBinding) {
    /**
     * Used only for its identity: it is passed to TopicSearchRequest as its tag, and
     * TopicSearchEventHandler drops results that carry any other tag.
     */
    val lock = Any()

    var searchAdapter: TopicSearchRequest? = null
    var listController: TopicSearchListController? = null

    companion object {
        @JvmStatic
        fun search(presenter: TopicSearchPresenter, keyword: String) {
            presenter.searchAdapter?.keyword = keyword
            presenter.searchAdapter?.queryFirstPage()

            with(presenter.viewBinding) {
                newTopicPreview.visibility = View.GONE
                createButton.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
        }
    }

    init {
        viewBinding.searchEdit.requestFocus()
        // show the soft keyboard
        cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(viewBinding.searchEdit)
        viewBinding.progressBar.visibility = View.GONE
        viewBinding.hotTopicTitle.visibility = View.GONE

        with(viewBinding) {
            searchEdit.setOnEditorActionListener(SearchEditorActionListener(this@TopicSearchPresenter))
            recyclerView.setOnTouchListener(SearchTouchListener(this@TopicSearchPresenter))
            cancel.setOnClickListener(SearchClearClickListener(this@TopicSearchPresenter))
            createButton.setOnClick(View.OnClickListener(TopicCreateClickListener))
        }

        // text of the search field, debounced by 200 ms and mapped to strings
        val keywordChanges = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(viewBinding.searchEdit)
                .debounce(200L, TimeUnit.MILLISECONDS)
                .map(ToStringMapper)
        // skip(1) drops the current text that textChanges emits on subscribe, so only user edits
        // start searches; typing "abc" within 200 ms gives one search for "abc".
        keywordChanges.skip(1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(KeywordConsumer(this), ErrorLogConsumer)
                .bindLifecycle(activity)

        AppEventBus.bindContainerAndHandler(activity, TopicSearchEventHandler(this))

        // Created before the list controller, which takes it as its list data, and given an empty
        // keyword for the first page.
        searchAdapter = TopicSearchRequest(lock)
        searchAdapter?.keyword = ""

        val adapter = app.list.ListAdapter2<TopicSearchItem>()
        adapter.registerViewHolder(1, null, TopicSearchItemHolder::class.java, 10)
        listController = TopicSearchListController(activity, searchAdapter, adapter, null, viewBinding.recyclerView)
        AppEventBus.bindContainerAndHandler(activity, TopicSearchResultHandler(searchAdapter, listController as TopicSearchListController))
        listController?.start()
    }
}
