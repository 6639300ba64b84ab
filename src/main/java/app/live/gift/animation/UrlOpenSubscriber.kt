package app.live.gift.animation

import androidx.lifecycle.Observer
import com.obvovik.base.app.App
import com.obvovik.lanling.router.Router

/** Opens each non-blank url it receives in the in-app web page, over the current activity. */
internal class UrlOpenSubscriber private constructor() : Observer<String?> {
    override fun onChanged(value: String?) {
        if (value.isNullOrBlank()) return
        val activity = App.getInstance().getAttachedActivity() ?: return
        Router.getInstance().openWeb(activity, value)
    }

    companion object {
        val instance = UrlOpenSubscriber()
    }
}
