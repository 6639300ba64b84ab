package com.obvovik.lanling.feature.family.luckyou.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.base.sheet.BaseDialogFragment
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.web.view.CPWebView

/**
 * Shows one of the sky-light pages (rank list, award record, award pool, rules) of the luck-you
 * dialog as a web page. The url and the page number (1 to 4, in that order) come from the
 * arguments set by [newInstance].
 */
class LuckYouWebDialog : BaseDialogFragment() {
    private var webView: CPWebView? = null

    /** The page shown: 1 rank list, 2 award record, 3 award pool, 4 rules. */
    val page: Int
        get() = arguments?.getInt(KEY_PAGE) ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = CPWebView(inflater.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView = view
        return view
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        super.onViewReady(view, savedInstanceState)
        // Without a url there is nothing to show.
        val url = arguments?.getString(KEY_URL)
        if (url.isNullOrEmpty()) {
            notifyDismiss()
            return
        }
        webView?.loadUrl(url)
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        /** One tag for every page, so only one of these web dialogs is shown at a time. */
        const val TAG = "LuckYouWebDialog"
        private const val KEY_URL = "key_url"
        private const val KEY_PAGE = "key_page"

        fun newInstance(url: String, page: Int): LuckYouWebDialog = LuckYouWebDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url)
                putInt(KEY_PAGE, page)
            }
        }
    }
}
