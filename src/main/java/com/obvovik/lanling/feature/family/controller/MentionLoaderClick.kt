package com.obvovik.lanling.feature.family.controller

import android.view.View

import app.chat.presenter.MentionLoader

import app.threading.AppExecutors

/**
 * Click handler that runs the mention loader and hides the clicked view.
 */
class MentionLoaderClick(
    private val controller: FamilyViewController
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // The loader is handed to the database executor, so it runs off the click thread.
        AppExecutors.executeDb(MentionLoader(controller.chatPresenter))
        // The view is hidden right after queueing the load, without waiting for the loader to
        // finish.
        view.visibility = View.GONE
    }
}
