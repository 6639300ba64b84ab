/*
 * Sets up a topic's detail screen. It inflates and checks the layout, pads the top for the notch
 * or status bar, and builds "new" and "hot" tab pages for the intent's topicId. It also builds a
 * topic-details request tagged with requestTag. The publish button opens publishing with the
 * TopicSearchItem attached to it. The app bar offset listener receives this activity, and
 * onAppBarOffsetChanged uses isLightStatusBar to switch the status bar tone, title alpha and back
 * icon only when the header crosses its scrim trigger.
 */
package com.obvovik.lanling.feature.topic.activity

import android.content.res.Resources
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Placeholder
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import app.base.ui.TabPagerAdapter
import app.base.sheet.ToolbarActivity
import app.core.main.databinding.TopicDetailBinding
import app.topic.detail.TopicDetailEventHandler
import app.topic.detail.TopicDetailOffsetListener
import app.topic.detail2.TopicDetailFragment
import app.font.ApiUrls
import app.tab.adapter.PrimaryTabScaleAdapter
import app.util.KvStore
import app.context.CommonHelper
import app.util.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.tencent.mmkv.MMKV
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.topic.TopicDetailsEvent
import com.obvovik.lanling.feature.topic.model.TopicSearchItem
import com.obvovik.lanling.router.Router
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.ViewPagerHelper as MagicIndicatorHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class TopicDetailActivity : ToolbarActivity() {

    /**
     * A distinct object per activity instance. It is passed into the details request below both as
     * the tag and as the "requestTag" value.
     */
    val requestTag = Any()

    /**
     * Inflation waits until viewBinding is first read, which onCreate does at setContentView. Each
     * lookup throws a NullPointerException naming the missing id, so a layout without any of these
     * views fails here.
     */
    private val viewBindingLazy = lazy {
        val view = layoutInflater.inflate(R.layout.topic_detail_activity, null, false)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar_layout)
            ?: throw NullPointerException("Missing required view with ID: appBarLayout")
        val collapsingToolbarLayout = view.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
            ?: throw NullPointerException("Missing required view with ID: collapsingToolbarLayout")
        val placeholder = view.findViewById<Placeholder>(R.id.placeholder)
            ?: throw NullPointerException("Missing required view with ID: placeholder")
        val publishButton = view.findViewById<ImageView>(R.id.publish_button)
            ?: throw NullPointerException("Missing required view with ID: publishButton")
        val tabIndicator = view.findViewById<MagicIndicator>(R.id.tab_indicator)
            ?: throw NullPointerException("Missing required view with ID: tabIndicator")
        val title = view.findViewById<TextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: title")
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: toolbar")
        val topicDesc = view.findViewById<TextView>(R.id.topic_desc)
            ?: throw NullPointerException("Missing required view with ID: topicDesc")
        val topicImage = view.findViewById<ImageView>(R.id.topic_image)
            ?: throw NullPointerException("Missing required view with ID: topicImage")
        val topicTitle = view.findViewById<TextView>(R.id.topic_title)
            ?: throw NullPointerException("Missing required view with ID: topicTitle")
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager)
            ?: throw NullPointerException("Missing required view with ID: viewPager")
        // The root is cast to CoordinatorLayout, so the layout's root element must be one, or this
        // throws ClassCastException.
        TopicDetailBinding(
            view as CoordinatorLayout, appBarLayout, collapsingToolbarLayout,
            placeholder, publishButton, tabIndicator, title, toolbar,
            topicDesc, topicImage, topicTitle, viewPager
        )
    }
    /**
     * Every read returns the same binding instance from the lazy holder.
     */
    val viewBinding: TopicDetailBinding
        get() = viewBindingLazy.value

    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setTranslucent()
        // Starts in the dark tone, which matches isLightStatusBar's initial false.
        setDarkStatusBar()
        setContentView(viewBinding.rootView)
        // The dark back icon matches the starting dark tone. onAppBarOffsetChanged swaps it later.
        initToolbar(R.drawable.icon_toolbar_action_back_dark)
        //顶部留出刘海高度，未记录时使用状态栏高度
        val mmkv: MMKV = KvStore.MmkvFactory.getDefaultKv()
        // getIdentifier returns 0 when the system dimen is absent, and the fallback then becomes
        // 0.
        val i = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android")
        // A stored notch height wins over the status bar height. For example, with no
        // key_notch_height and a 72 px status bar, the padding is 72 px.
        val dimensionPixelSize = mmkv.getInt("key_notch_height", if (i > 0) Resources.getSystem().getDimensionPixelSize(i) else 0)
        viewBinding.placeholder.setPaddingRelative(0, dimensionPixelSize, 0, 0)

        val topicId = intent.getStringExtra("topicId")

        // Without a topicId no pages or tabs are built, and the details request below is skipped
        // as well.
        if(topicId!=null){
            //加载列表
            val fragmentList: List<TopicDetailFragment> =
                listOf(
                    TopicDetailFragment.newInstance(topicId, "new"),
                    TopicDetailFragment.newInstance(topicId, "hot"),
                )

            val titles = listOf(
                ViewUtils.getString(R.string.topic_detail_tab_newest),
                ViewUtils.getString(R.string.topic_detail_tab_hottest)
            )

            //设置ViewPager适配器
            val pagerAdapter =
                TabPagerAdapter(
                    supportFragmentManager,
                    fragmentList,
                    titles
                )

            viewBinding.viewPager.apply {
                // A limit equal to the page count (2) keeps both fragments alive when switching
                // tabs.
                offscreenPageLimit = fragmentList.size
                adapter = pagerAdapter
            }?.also { pager ->
                viewBinding.tabIndicator?.also { tab ->
                    tab.navigator = CommonNavigator(tab.context).apply {
                        // With adjust mode off, tabs keep their own widths instead of being spread
                        // evenly across the indicator.
                        isAdjustMode = false
                        adapter =
                            PrimaryTabScaleAdapter(
                                titles,
                                pager
                            )
                    }
                    // Keeps the indicator's selection and scroll position in step with the pager.
                    MagicIndicatorHelper.bind(tab, pager)
                }
            }
        }

        ViewUtils.setClickListener(viewBinding.publishButton) {
            // The item is read from the clicked view at click time. Null data ignores the click,
            // and data of another type throws ClassCastException.
            val topicSearchItem = ViewUtils.getViewData(it) as TopicSearchItem?
            if(topicSearchItem!=null){
                Router.getInstance().openPublish(this@TopicDetailActivity, topicSearchItem)
            }

        }

        viewBinding.appBarLayout.addOnOffsetChangedListener(TopicDetailOffsetListener(this@TopicDetailActivity))
        // The handler is bound to this activity before the request below is created.
        AppEventBus.bindContainerAndHandler(this@TopicDetailActivity,TopicDetailEventHandler(this@TopicDetailActivity))
        // Reads the same extra again, with the same null rule as above.
        val requestId = intent.getStringExtra("topicId")
        if(requestId!=null){
            // The request carries the topic id under "topicId" and requestTag under "requestTag",
            // with TopicDetailsEvent as its event class.
            val requestData: JsonEventRequest<Any> =
                CommonHelper.newJsonEventRequestWithPair(requestTag, "requestTag", requestId, "topicId", requestTag, TopicDetailsEvent::class.java)
            // Sets the details URL and the topicId query on the request's data.
            CommonHelper.setRequestUrlAndQuery(requestData.requestData, ApiUrls.TOPIC_DETAILS_URL, "topicId", requestId, requestData)
        }
    }

    /**
     * The last tone applied. The change check relies on it starting false, as set in onCreate.
     */
    private var isLightStatusBar = false
    /**
     * The offset is 0 when fully expanded and grows more negative as the header collapses. With a
     * height of 600 and a trigger of 200, an offset of -450 leaves 150, which is below 200 and so
     * light. An offset of -300 leaves 300, which is dark.
     */
    fun onAppBarOffsetChanged(offset: Int) {
        //折叠到遮罩触发高度以下时切换为浅色状态栏
        val isLightStatusBar = viewBinding.collapsingToolbarLayout.height + offset < viewBinding.collapsingToolbarLayout.scrimVisibleHeightTrigger
        if (this.isLightStatusBar != isLightStatusBar) {
            if (isLightStatusBar) {
                setLightStatusBar()
            }else {
                setDarkStatusBar()
            }
            // The title shows only in the collapsed, light state.
            viewBinding.title.alpha = if (isLightStatusBar) 1f else 0f
            // Re-inits the toolbar so the back icon contrasts with the new status bar tone.
            initToolbar(if (isLightStatusBar) R.drawable.icon_toolbar_action_back_light else R.drawable.icon_toolbar_action_back_dark)
            // Stored last, so repeated offsets in the same state do nothing.
            this.isLightStatusBar = isLightStatusBar
        }
    }
}
