/*
 * Opens the topic search screen. It inflates the layout lazily, checking each required view, sets
 * a light status bar, and shows the root. It then hands the activity and binding to
 * TopicSearchPresenter. Beyond this setup the class adds no behavior, so what the search field,
 * list, progress bar and buttons do is left to the presenter.
 */
package com.obvovik.lanling.feature.topic.activity

import android.os.Bundle
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiEditText
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import app.base.sheet.ToolbarActivity
import app.databinding.TopicSearchActivityBinding
import app.topic.search.TopicSearchPresenter
import com.bellenor.coudui.R

class TopicSearchActivity : ToolbarActivity() {

    /**
     * Each missing id throws a NullPointerException naming it. The root must be a ConstraintLayout
     * or the cast throws.
     */
    private val viewBindingLazy = lazy {
        val view = layoutInflater.inflate(R.layout.topic_search_activity, null, false)
        val cancel = view.findViewById<TextView>(R.id.cancel)
            ?: throw NullPointerException("Missing required view with ID: cancel")
        val createButton = view.findViewById<TextView>(R.id.create_button)
            ?: throw NullPointerException("Missing required view with ID: createButton")
        val hotTopicTitle = view.findViewById<TextView>(R.id.hot_topic_title)
            ?: throw NullPointerException("Missing required view with ID: hotTopicTitle")
        val newTopicPreview = view.findViewById<EmojiTextView>(R.id.new_topic_preview)
            ?: throw NullPointerException("Missing required view with ID: newTopicPreview")
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
            ?: throw NullPointerException("Missing required view with ID: progressBar")
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: recyclerView")
        val searchEdit = view.findViewById<EmojiEditText>(R.id.search_edit)
            ?: throw NullPointerException("Missing required view with ID: searchEdit")
        TopicSearchActivityBinding(
            view as ConstraintLayout, cancel, createButton, hotTopicTitle,
            newTopicPreview, progressBar, recyclerView, searchEdit
        )
    }

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // The tone is set before the content is shown.
        setLightStatusBar()
        setContentView(viewBindingLazy.value.root)
        // Created after setContentView, so the presenter receives views already attached. Both
        // reads of viewBindingLazy.value return the same binding, and the presenter is not kept in
        // a field here.
        TopicSearchPresenter(this, viewBindingLazy.value)
    }
}
