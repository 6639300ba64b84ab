/*
 * Shows the city moment feed only when location services are on and a location permission is
 * granted; otherwise it shows a permission prompt. View setup builds the list presenter, binds its
 * event handler to the activity and an animation handler to the fragment, then asks for
 * permission. A grant starts a location request and refreshes the list, while a denial keeps the
 * prompt. Both handlers are kept so onDestroyView can unregister them, and the disposable is
 * released on detach.
 */
package com.obvovik.lanling.feature.moment.fragment

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.lanling.feature.moment.data.MomentCityListData
import com.obvovik.lanling.feature.permission.Permission
import com.bellenor.coudui.R

import app.common.AppUtils
import location.LocationHelper
import app.moment.card.UserCardItem
import app.moment.media.list.RecommendListPresenter
import app.moment.media.list.RecommendListEventHandler
import app.moment.fragment.MomentSollatixEventHandler
import app.moment.fragment.SollatixAnimHost
import app.moment.fragment.CityMomentLocationCallback
import app.moment.fragment.MomentListSvgaCallback
import app.moment.feed.MomentViewHolder
import app.base.sheet.BaseFragment

import kotlinx.android.synthetic.main.fragment_city_moment.*

import app.list.ListAdapter2

import androidx.core.content.ContextCompat

import io.reactivex.disposables.Disposable

class CityMomentFragment : BaseFragment(), SollatixAnimHost {

    val requestTag by lazy {
        Any()
    }

    /**
     * Null until the view is built with an activity and recyclerview present; every use goes
     * through ?. so earlier calls do nothing.
     */
    private var listController: RecommendListPresenter? = null

    override var disposable: Disposable? = null

    /**
     * Assigned in onViewCreatedSafelyAfterAppFinishInit; reading it before then throws.
     */
    private lateinit var listData: MomentCityListData

    /**
     * The list and accost handlers of the current view, unregistered when that view is destroyed.
     */
    private var listHandler: SimpleEventHandler? = null
    private var sollatixHandler: SimpleEventHandler? = null

    private fun subscribeLocation() {
        LocationHelper().requestLocation(CityMomentLocationCallback(this))
    }

    // The list is shown only when location services are on and a location permission is granted
    private fun updatePermissionState(scrollToTop: Boolean) {
        // The synthetic view is null when no view exists, such as before creation or after
        // onDestroyView, so the method returns without touching views.
        if (permission_layout == null) {
            return
        }
        // API 28 and up asks LocationManager directly; older versions read LOCATION_MODE, and any
        // error there counts as location off.
        val locationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (AppUtils.getContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.isLocationEnabled == true
        } else {
            try {
                Settings.Secure.getInt(AppUtils.getContext().contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Throwable) {
                try {
                    e.printStackTrace()
                } catch (ignore: Throwable) {
                    // ignore
                }
                false
            }
        }
        // Either fine or coarse permission is enough.
        val permissionGranted = ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Here shouldHide means hide the prompt: location on without permission, or permission
        // with location off, leaves it false, so the prompt shows and the list is gone.
        val shouldHide = locationEnabled && permissionGranted
        permission_layout.visibility = if (shouldHide) View.GONE else View.VISIBLE
        swipe_refresh_layout.visibility = if (shouldHide) View.VISIBLE else View.GONE
        // Reload only when asked and the list is now visible; the denial paths pass false, so they
        // never trigger a request.
        if (shouldHide && scrollToTop) {
            this.listController?.refresh()
        }
    }

    override fun refresh() {
        updatePermissionState(true)
    }

    private fun requestLocation() {
        // launchWhenResumed defers the permission request until the activity is resumed, and
        // activity is read again inside because the fragment may have detached meanwhile.
        activity?.lifecycleScope?.launchWhenResumed {
            activity?.let { activity ->
                val task = Task(activity, Permission.defaultLocation)
                task.addPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                task.onGranted {
                    subscribeLocation()
                    // Location is requested before the state check, and the list refresh inside
                    // that check happens only if location services are also on.
                    updatePermissionState(true)
                }
                task.onDenied {
                    updatePermissionState(false)
                }
                task.onHoldDoNotAskAgain {
                    updatePermissionState(false)
                }
                task.request()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.fragment_city_moment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both handlers belong to this view, so a recreated view registers new ones instead of
        // stacking duplicates.
        listHandler?.unregister()
        sollatixHandler?.unregister()
    }

    override fun onDetach() {
        super.onDetach()
        AppUtils.dispose(disposable)
    }

    override fun onResume() {
        super.onResume()

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        recyclerview?.itemAnimator = null
        permission_button?.setOnClickListener {
            requestLocation()
        }
        listData = MomentCityListData()
        activity?.let { activity ->
            recyclerview?.also { recyclerView ->
                val refreshLayout = swipe_refresh_layout
                val registry = ListAdapter2<UserCardItem>().also { it.registerViewHolder(0, null, MomentViewHolder::class.java, 20) }
                val controller = RecommendListPresenter(activity, listData, registry, refreshLayout, recyclerView)
                // The list handler is bound to the activity, while the fragment handler below is
                // bound to the fragment itself; both are unregistered with this view.
                listHandler = AppEventBus.bindContainerAndHandler(activity, RecommendListEventHandler(controller, listData, recyclerView, registry))
                // Stored before requestLocation runs below, so a grant can refresh this presenter.
                this.listController = controller
            }
        }

        sollatix_svga?.callback = MomentListSvgaCallback(this)
        sollatixHandler = AppEventBus.bindContainerAndHandler(this, MomentSollatixEventHandler(this, "city_feed"))

        // Runs on every view creation, so the prompt or list state is settled as soon as the view
        // appears.
        requestLocation()
    }
}
