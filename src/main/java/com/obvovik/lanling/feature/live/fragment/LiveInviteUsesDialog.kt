/*
 * Shows a full-screen dimmed dialog with two tabs over a ViewPager2. Each page is a
 * LiveInviteSubListFragment that gets the type from titleInfoList and the room id from this
 * dialog's arguments. titleInfoList drives both the tab navigator's titles and the page fragments,
 * so tab order and page order match. Setup happens in onViewReady, and onDestroy unregisters the
 * page callback kept in the pager's tag.
 */
package com.obvovik.lanling.feature.live.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.base.sheet.BaseDialogFragment
import app.base.ui.LiveFragmentAdapter
import app.util.ViewUtils
import app.common.util.view.bindIndicator
import app.util.setClickListener
import app.databinding.LiveInviteUsesBinding
import app.live.gift.animation.TitleInfo
import app.tab.adapter.TabNavigatorAdapter
import com.bellenor.coudui.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class LiveInviteUsesDialog : BaseDialogFragment() {

    private val viewBinding: LiveInviteUsesBinding by lazy {
        LiveInviteUsesBinding.inflate(layoutInflater)
    }

    private val adapter: LiveFragmentAdapter by lazy {
        LiveFragmentAdapter(this)
    }

    /**
     * Null when the arguments carry no "id", and it is passed through unchanged to every page;
     * requireArguments throws if the dialog was created without arguments.
     */
    private val liveId: String? by lazy { requireArguments().getString("id") }

    private val fragments: MutableList<Fragment> by lazy { mutableListOf<Fragment>() }

    private val titleInfoList by lazy { listOf(TitleInfo("房间内用户", "innerUser"), TitleInfo("好友列表", "friend")) }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        viewBinding.viewPager.bindIndicator(viewBinding.tabLayout)
        viewBinding.viewPager.adapter = adapter

        //设置指示器的标题栏并与viewPager绑定
        val tabLayout = viewBinding.tabLayout
        val viewPager = viewBinding.viewPager
        tabLayout.setBackgroundColor(ViewUtils.getContext().resources.getColor(R.color.cpColorWhite))
        val navigator = CommonNavigator(tabLayout.context)
        // With adjust mode off, tabs keep their own widths instead of splitting the bar evenly.
        navigator.isAdjustMode = false
        navigator.adapter = TabNavigatorAdapter(titleInfoList, viewPager)
        tabLayout.navigator = navigator
        viewPager.bindIndicator(tabLayout)

        //添加内部的fragment列表
        for (titleInfo in titleInfoList) {
            // Pages are added in titleInfoList order, so index 0 holds type innerUser and index 1
            // holds type friend, matching the tab titles.
            fragments.add(
                LiveInviteSubListFragment().apply {
                    arguments = Bundle().apply {
                        putString("type", titleInfo.type)
                        putString("id", liveId)
                    }
                }
            )
        }
        adapter.setFragments(fragments)
    }

    override fun onDestroy() {
        super.onDestroy()
        //解除viewPager与指示器的绑定，移除保存在tag中的页面回调
        viewBinding.viewPager.run {
            val listener = getTag()
            // If the tag is null or holds any other kind of object, nothing is unregistered.
            if (listener !is ViewPager2.OnPageChangeCallback)
                return@run
            unregisterOnPageChangeCallback(listener)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (view?.parent as View).apply {
            setBackgroundColor(Color.TRANSPARENT)
            setClickListener { notifyDismiss() }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is created, or the no-title full-screen
        // style does not apply.
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenDimStyle)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = viewBinding.root


}
