/*
 * Builds the conversation pager lazily. onCreateView returns only an empty StatusLayout, and the
 * real layout and a ConversationPageController are created on the first onResume or onFirstShow.
 * Each resume selects the ViewPager tab named by the activity intent's sub_index extra. It also
 * refreshes ConversationListData when a minute has passed since the controller's createdAt. When
 * the fragment becomes visible on the first tab, two quick triggers in a row scroll the message
 * list to a jump position.
 */
package app.conversation.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.conversation.main.MainConversationMessageFragment as MessageListFragment
import app.base.sheet.BaseFragment
import app.core.ToastHelper
import app.databinding.MainConversationFragmentBinding
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import com.obvovik.lanling.feature.view.StatusLayout
import com.bellenor.coudui.R
import kotlinx.android.synthetic.main.main_conversation_fragment.*
import app.util.ViewUtils

class ConversationPagerFragment : BaseFragment() {
    private lateinit var statusLayout: StatusLayout
    private lateinit var binding: MainConversationFragmentBinding
    private var pagerController: ConversationPageController? = null
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the empty container exists at first; the inflated layout is placed into it later by
        // inflateRootView.
        statusLayout = StatusLayout(ViewUtils.getContext())
        statusLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return statusLayout
    }

    override fun onResume() {
        super.onResume()
        if (!initialized) {
            inflateRootView()
            initialized = true
        }
        pagerController?.apply {
            //获取intent
            val intent = this.fragment.activity?.intent
            // A null intent or a missing extra both fall back to tab 0.
            val subIndex = if (intent != null && intent.hasExtra("sub_index")) {
                intent.getIntExtra("sub_index", 0)
            } else {
                0
            }
            val viewPager = this.fragment.view_pager
            // Out-of-range indexes fall back to tab 0. With 3 pages, sub_index 5 selects tab 0,
            // and a null adapter counts as 0 pages, so every index gives 0.
            viewPager.currentItem = if (subIndex < viewPager.adapter?.count ?: 0) {
                subIndex
            } else {
                0
            }

            // Throttles reloads: with createdAt at 0 ms, a resume at 59000 ms does nothing, while
            // one at 61000 ms refreshes and moves createdAt to 61000.
            if (System.currentTimeMillis() - createdAt >= 60000L) {
                createdAt = System.currentTimeMillis()
                ConversationListData.getInstance().refresh()
            }
        }
    }

    override fun onFirstShow() {
        if (!initialized) {
            inflateRootView()
        }
    }

    override fun onVisible() {
        pagerController?.apply {
            val viewPager = this.fragment.view_pager
            val curPage = viewPager.currentItem
            // Only the first tab is handled, and only when its page really is the message list
            // fragment.
            if (curPage == 0) {
                val currentPage = this.pages?.get(0) as? MessageListFragment
                currentPage?.apply {
                    // The previous trigger time moves into lastLoadTime so the gap to this trigger
                    // can be measured.
                    lastLoadTime = lastScrollTime
                    lastScrollTime = System.currentTimeMillis()

                    // 两次触发间隔小于 shortDelayMs 时才滚动
                    if ((lastScrollTime - lastLoadTime < shortDelayMs)) {
                        // Zeroing both stops a third quick trigger from pairing with the second.
                        // The next gap is measured from 0, which is far above any short delay.
                        lastScrollTime = 0
                        lastLoadTime = 0
                        val curTime = System.currentTimeMillis()
                        // The argument to findJumpPosition depends on whether the last scroll
                        // happened within longDelayMs.
                        val position = if (curTime - lastCheckTime < longDelayMs) {
                            findJumpPosition(false)
                        } else {
                            findJumpPosition(true)
                        }
                        scrollToPosition(position)
                        lastCheckTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    private var initialized = false

    /**
     * Each part is created only while still null, so calls from both onResume and onFirstShow
     * reuse the same view and controller.
     */
    private fun inflateRootView() {
        if (activity == null) {
            ToastHelper.getInstance().showToast(R.string.main_root_fragment_error)
            return
        }
        if (rootView == null) {
            val rootView = layoutInflater.inflate(R.layout.main_conversation_fragment, statusLayout, false)
            binding = MainConversationFragmentBinding.bind(rootView)
            statusLayout.showView(binding.rootView)
            this.rootView = binding.rootView
        }
        if (pagerController == null) {
            pagerController = ConversationPageController(this, binding)
        }
    }

}
