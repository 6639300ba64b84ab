/*
 * Shows one family list, picked by a type string from the fragment arguments, in a recycler view
 * with a refresh layout and an empty view. newInstance stores the type, and view creation reads it
 * back to build a FamilyListData. A two-holder adapter is attached to the list, and a
 * MainFamilyListPresenter is built around the data, adapter, refresh layout and list, with
 * callbacks that toggle the empty view. An AppEventBus handler gets the same presenter and
 * adapter, and then the presenter is started.
 */
package app.family.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.sheet.BaseFragment
import app.family.chat.listener.FamilyListEventHandler
import app.family.chat.listener.MainFamilyListPresenter
import app.family.dialog.viewholder.FamilyEmptyViewHolder
import app.family.viewholder.FamilyHolder as FamilyViewHolder
import app.family.model.FamilyInfo
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.feature.family.data.FamilyListData
import com.bellenor.coudui.R
import app.list.ListAdapter2
import kotlinx.android.synthetic.main.main_family_sub_fragment.*
import unnamed.ViewVisibilityRunnable

class FamilyListFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.main_family_sub_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Becoming visible resets the list to its first item; the safe call skips this while the view
     * does not exist.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            hot_family_recyclerview?.scrollToPosition(0)
        }
    }

    /**
     * A new object per fragment instance, so each page's FamilyListData carries its own tag.
     */
    private val requestTag: Any = Any()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // Without the type set by newInstance, nothing is wired and the page stays as inflated.
        val listType = arguments?.getString("key_family_list_type") ?: return
        val hotFamilyData = FamilyListData(requestTag, listType)
        val activity = activity ?: return
        val swipeRefresh = swipe_refresh_layout
        val hotFamilyRv = hot_family_recyclerview
        val emptyView = empty_view
        val hotFamilyAdapter = ListAdapter2<FamilyInfo>().apply {
            // View type 1 uses FamilyHolder and view type 2 the empty holder.
            registerViewHolder(1, null, FamilyViewHolder::class.java, 9)
            registerViewHolder(2, null, FamilyEmptyViewHolder::class.java, 9)
        }
        hotFamilyRv.adapter = hotFamilyAdapter
        val presenter = MainFamilyListPresenter(
            activity, hotFamilyData, hotFamilyAdapter, swipeRefresh, hotFamilyRv
        ).apply {
            loadingVisibilityCallback = ViewVisibilityRunnable(0, emptyView)
            onEmptyChanged = ViewVisibilityRunnable(1, emptyView)
        }
        // The handler is bound with the host activity as its container, not this fragment.
        AppEventBus.bindContainerAndHandler(activity, FamilyListEventHandler(presenter, hotFamilyAdapter))
        presenter.start()
        // This is assigned after start(), so the presenter only sees FamilyDropdownTask from then
        // on.
        presenter.dropdownRunnable = FamilyDropdownTask
    }

    companion object {
        /**
         * MainFamilyFragment calls this with all, day, week or footprint.
         */
        fun newInstance(type: String): BaseFragment {
            val bundle = Bundle()
            bundle.putString("key_family_list_type", type)
            val fragment = FamilyListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
