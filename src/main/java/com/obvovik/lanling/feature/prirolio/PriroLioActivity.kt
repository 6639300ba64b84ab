/*
 * Shows a tabbed dress-up screen. After app init it sets up the layout and toolbar, requests the
 * dress type list, and binds an event handler. When the type list arrives on the main thread, the
 * handler builds one fragment per recognized type, wires a tab indicator to the ViewPager, and
 * then selects the page named by the launching intent. A DressPreviewEvent either plays an entry
 * special effect in place or opens a preview dialog, with any earlier dialog dismissed first.
 */
package com.obvovik.lanling.feature.prirolio

import android.os.Bundle
import android.widget.LinearLayout
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.ui.TabPagerAdapter
import app.base.sheet.ToolbarActivity
import app.media.EntrySpecialEffectsHelper
import app.prirolio.ui.DressAvatarFragment
import app.prirolio.ui.DressMountFragment
import app.prirolio.ui.MyRingDressFragment
import app.prirolio.ui.SpecialEffectFragment
import app.prirolio.preview.DressPreviewDialog
import app.font.ApiUrls
import app.tab.adapter.PrimaryTabScaleAdapter
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.event.prirolio.DressPreviewEvent
import com.obvovik.lanling.event.prirolio.PriroLioTypeListEvent
import com.obvovik.lanling.feature.chat.model.EntrySpecialEffectOrMountEvent
import com.obvovik.lanling.feature.prirolio.bean.SpecialEffectBean
import com.bellenor.coudui.R
import `in`.srain.cube.request.JsonData
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.context.CommonHelper
import com.obvovik.base.net.request.JsonEventRequest
import net.lucode.hackware.magicindicator.ViewPagerHelper

@Keep
class PriroLioActivity : ToolbarActivity() {
    /**
     * The preview dialog currently shown, if any, which is dismissed and replaced on each
     * non-effect preview and dismissed on destroy.
     */
    private var previewDialog: DressPreviewDialog? = null
    private var requestTag = Any()
    private val entrySpecialEffectsHelper: EntrySpecialEffectsHelper by lazy { EntrySpecialEffectsHelper() }
    /**
     * Initial page kept as a string, which onCreate overwrites with the intent's "index" extra.
     */
    private var pageIndex: String? = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getStringExtra returns null when the extra is absent, replacing the "0" default, and the
        // selection step then falls back to page 0.
        pageIndex = intent.getStringExtra("index")
    }

    /**
     * setContentView runs before the toolbar and view setup so that their findViewById lookups
     * find the layout.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setLightStatusBar()
        setContentView(R.layout.activity_my_dress)
         initToolbar()
        initView()
        initData()
        initEvent()
    }

    private fun initData() {
        JsonEventRequest(requestTag, PriroLioTypeListEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.priroLioUpList)
        }.enqueue()
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: PriroLioTypeListEvent) {
                // list and titles grow in step, so tab i's title belongs to fragment i, and types
                // matched by no branch below add neither a page nor a tab.
                val list = ArrayList<Fragment>()
                val titles = ArrayList<String>()
                // Each matched type bean reaches its fragment as the serializable "typeBean"
                // argument, and its name becomes the tab title.
                event.dressList?.forEach {
                    when (it.type) {
                        "head_frame" -> {
                            val bundle = Bundle()
                            bundle.putSerializable("typeBean", it)
                            list.add(DressAvatarFragment().apply { arguments = bundle })
                            titles.add(it.name)

                        }
                       "propose_ring" -> {
                            val bundle = Bundle()
                            bundle.putSerializable("typeBean", it)
                            list.add(MyRingDressFragment().apply { arguments = bundle })
                            titles.add(it.name)
                        }
                       "entry_special_effect" -> {
                            val bundle = Bundle()
                            bundle.putSerializable("typeBean", it)
                            list.add(SpecialEffectFragment().apply { arguments = bundle })
                            titles.add(it.name)
                        }
                        "mount" -> {
                            val bundle = Bundle()
                            bundle.putSerializable("typeBean", it)
                            list.add(DressMountFragment().apply { arguments = bundle })
                            titles.add(it.name)
                        }
                    }
                }

                // The indicator is set up only if the layout contains it, and ViewPagerHelper.bind
                // keeps the selected tab in sync with the pager's page changes.
                findViewById<MagicIndicator>(R.id.indicator_dress)?.let {indicatorDress->


                val commonNavigator = CommonNavigator(indicatorDress.context)
                // With adjust mode off, tabs keep their own widths and can scroll instead of
                // sharing the bar's width evenly.
                commonNavigator.isAdjustMode = false
                val adapter = PrimaryTabScaleAdapter(
                    titles, findViewById(R.id.viewpager_dress)
                )
                commonNavigator.adapter = adapter
                indicatorDress.navigator = commonNavigator
                ViewPagerHelper.bind(
                    indicatorDress,
                    findViewById(R.id.viewpager_dress)
                )
            }

                val pagerAdapter =
                    TabPagerAdapter(supportFragmentManager, list, titles.toList())

                findViewById<ViewPager>(R.id.viewpager_dress)?.apply {
                    // Setting the limit to the page count keeps every fragment alive when the user
                    // swipes away from it.
                    offscreenPageLimit = list.size
                }?.adapter = pagerAdapter


                // toInt throws NumberFormatException on a non-numeric extra, and the catch below
                // lets the screen stay on its first page.
                try {
                    val index = pageIndex?.toInt()?:0
                    // The selection is posted 500 ms later and checked against list.size, so with
                    // three tabs, for example, an index of "3" is ignored.
                    CommonHelper.mainHandler.postDelayed({
                        if (index < list.size) {
                            findViewById<ViewPager>(R.id.viewpager_dress)?.currentItem = index
                        }
                    }, 500)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: DressPreviewEvent) {
                // Special effects play inline in this activity instead of opening a preview
                // dialog.
                if (event.baseDressBean is SpecialEffectBean) {
                    showSpecialEffect(event.baseDressBean as SpecialEffectBean)
                } else {
                    // The previous dialog is dismissed before the field is replaced, so only one
                    // preview stays open.
                    previewDialog?.notifyDismiss()
                    previewDialog = DressPreviewDialog().apply {
                        val bundle = Bundle()
                        bundle.putSerializable("dressBean", event.baseDressBean)
                        arguments = bundle
                    }
                    supportFragmentManager?.let { previewDialog?.show(it, "javaClass") }
                }
            }
        })
    }


    private fun initView() {
        title = getString(R.string.my_dress_activity_title)

    }

    /**
     * Builds a JsonData map with the effect's background image and the type
     * "entry_special_effect", then hands it, wrapped in an event, to the helper to display in the
     * barrage layout.
     */
    private fun showSpecialEffect(specialEffectBean: SpecialEffectBean) {
        val json = JsonData.newMap().apply {
            this.put("backgroundImg", specialEffectBean.backgroundImg)
            this.put("dressUpType", "entry_special_effect")
        }
        entrySpecialEffectsHelper.show(
            findViewById<LinearLayout>(R.id.av_room_barrage_level_layout),
            EntrySpecialEffectOrMountEvent(Any(), json)
        )
    }

    /**
     * Dismisses any open preview dialog before the activity is torn down.
     */
    override fun onDestroy() {
        previewDialog?.notifyDismiss()
        super.onDestroy()
    }


}
