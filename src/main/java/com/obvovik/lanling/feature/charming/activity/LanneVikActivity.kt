/*
 * Shows a list screen with an empty state. On create it sets the layout, toolbar and title, and
 * fills the empty image and tip. It then builds a LanneVikAdapter presenter from a LanneVikLoader,
 * a ListAdapter2 with one registered holder, the recycler view and the empty layout. The presenter
 * is bound to the event bus through LanneVikEventHandler before start() is called.
 */
package com.obvovik.lanling.feature.charming.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.base.sheet.ToolbarActivity
import app.charming.log.adapter.LanneVikAdapter
import app.charming.log.adapter.LanneVikEventHandler
import app.charming.log.request.LanneVikLoader
import lannevik.view.LanneVikItemHolder
import app.list.ListAdapter2
import com.obvovik.lanling.feature.charming.model.LanneVikItem
import com.obvovik.base.event.AppEventBus
import com.bellenor.coudui.R

class LanneVikActivity : ToolbarActivity() {

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)

        setLightStatusBar()
        setContentView(R.layout.charming_log_activity)
        initToolbar()
        setTitle(getString(R.string.charming_log_title))

        // The empty image and tip are set in code here, before the presenter is given the empty
        // layout that contains them.
        findViewById<ImageView>(R.id.empty_image).setImageResource(R.drawable.charming_log_empty_icon)
        findViewById<TextView>(R.id.empty_tip).setText(R.string.charming_log_list_empty_tip)

        val requestLoader = LanneVikLoader()
        presenter = LanneVikAdapter(
            this,
            requestLoader,
            ListAdapter2<LanneVikItem>().apply {
                // Rows of view type 0 are drawn by LanneVikViewHolder.
                registerViewHolder(0, null, LanneVikItemHolder::class.java, 20)
            },
            null,
            findViewById(R.id.recyclerview),
            findViewById(R.id.empty_layout)
        )

        // presenter was assigned just above, so the non-null assertion cannot fail at this point.
        AppEventBus.bindContainerAndHandler(this, LanneVikEventHandler(presenter!!))

        presenter?.start()

    }

    /**
     * Null until onCreateSafelyAfterAppFinishInit assigns it; public and mutable.
     */
    var presenter: LanneVikAdapter? = null
}
