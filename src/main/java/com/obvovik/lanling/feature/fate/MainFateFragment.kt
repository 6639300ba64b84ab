/*
 * Shows a paged user list that depends on location access: while location services are off or
 * neither location permission is granted, a permission panel is shown over the list and
 * pull-to-refresh is disabled. View setup creates an adapter, a loader and a UserListPager, and
 * binds event handlers for the fragment and for the pager to AppEventBus. Tapping the panel button
 * does one of three things: it opens the system location settings, asks for coarse location at
 * runtime, or shows a dialog that leads to this app's settings page. Each settings screen opened
 * here uses request code 1, and onActivityResult answers it by re-checking access, asking for
 * location again and posting ReqLocationPermissionSuccessEvent.
 */
package com.obvovik.lanling.feature.fate

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.fate.list.FateEventHandler
import app.fate.list.FateLocationCallback
import app.fate.list.FateScrollListener
import app.fate.list.item.FateUserViewHolder
import app.fate.list2.UserEventHandler
import app.fate.list2.UserListPager
import app.fate.request.UserListLoader
import app.base.sheet.BaseFragment
import app.dialog.fragment.ActionDialogFragment
import app.track.ClickTracker
import app.util.appContext
import app.util.disposeAll
import app.ext.common.utils.disposeAll
import app.util.ViewUtils
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R
import com.obvovik.lanling.event.user.ReqLocationPermissionSuccessEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.router.Router
import app.list.ListAdapter2
import com.obvovik.lanling.feature.fate.model.MainFateUserItem
import location.LocationHelper

class MainFateFragment : BaseFragment() {
    /**
     * Assigned only when a context exists during view setup; refreshList reads it unchecked, so it
     * must not run before setup, since reading an unassigned lateinit property throws.
     */
    private lateinit var listController: UserListPager
    val lock = Any()
    /**
     * Emptied by refreshList, but only on a refresh that location access allows.
     */
    val pendingIds = HashSet<Int>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout comes from the com.bellenor.coudui resources, while the view ids below come
        // from this app's R.
        return inflater.inflate(com.bellenor.coudui.R.layout.main_fate_fragment, container, false)
    }

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        // The panel and swipe state are set before the list is wired, so they already match the
        // current location access.
        updatePermissionViews()
        ViewUtils.setThrottleClickListener(this.view?.findViewById<Button>(R.id.permission_button)) {
            handlePermissionClick()
        }
        AppEventBus.bindContainerAndHandler(this, FateEventHandler(this))
        val loader = UserListLoader()
        // Without a context no adapter or pager is built and listController stays unassigned.
        if (context != null) {
            val swipeRefreshLayout = this.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            val recyclerView = this.view?.findViewById<RecyclerView>(R.id.recyclerview)
            val adapter = ListAdapter2<MainFateUserItem>()
            adapter.registerViewHolder(0, null, FateUserViewHolder::class.java, 20)
            // The pager and UserEventHandler share one loader and one adapter, so events handled
            // there act on the same data the pager shows.
            val listController = UserListPager(
                requireContext(), loader, adapter, swipeRefreshLayout, recyclerView
            )
            AppEventBus.bindContainerAndHandler(this, UserEventHandler(listController, loader, adapter))
            this.listController = listController
        }
        this.view?.findViewById<RecyclerView>(R.id.recyclerview)?.addOnScrollListener(FateScrollListener(this))
    }

    /**
     * On API 28 and later this asks LocationManager.isLocationEnabled, and a missing activity or
     * service counts as off. Earlier versions read the LOCATION_MODE secure setting and treat any
     * mode other than LOCATION_MODE_OFF as on; any throwable while reading it, such as
     * SettingNotFoundException, is printed and reported as off.
     */
    private val isLocationServiceEnabled: Boolean
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val locationManager = activity
                    ?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                return locationManager?.isLocationEnabled ?: false
            } else {
                try {
                    val mode = Settings.Secure.getInt(context?.contentResolver, Settings.Secure.LOCATION_MODE)
                    return mode != Settings.Secure.LOCATION_MODE_OFF
                } catch (th: Throwable) {
                    try {
                        th.printStackTrace()
                    } catch (th1: Throwable) {
                        // Ignored
                    }
                    return false
                }

            }
        }

    /**
     * Needs both parts: services must be on, and fine or coarse must be granted. With services off
     * this is false even when the permissions are granted, so the panel stays visible until
     * location is turned on.
     */
    private val hasLocationPermission: Boolean
        get() {
            if (isLocationServiceEnabled) {
                if (ContextCompat.checkSelfPermission(
                        appContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                        appContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    return true
                }
            }

            return false
        }

    /**
     * Runs inside the activity's lifecycleScope with launchWhenCreated, so it waits until the
     * activity is at least CREATED. The activity is read again inside because the fragment may be
     * detached by then, and in that case nothing is requested. A grant starts a location fetch and
     * then hides the panel; a denial or do-not-ask-again only refreshes the views.
     */
    private fun requestLocation() {
        val activity = activity
        if (activity != null) {
            activity.lifecycleScope.launchWhenCreated {
                this@MainFateFragment.activity?.let { currentActivity ->
                    val provider = Permission.defaultLocation
                    val task = Task(currentActivity, provider)
                    // Only coarse location is requested, and the rationale check in
                    // handlePermissionClick looks at coarse location too.
                    task.addPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                    task.onGranted {
                        postLocationUpdate()
                        updatePermissionViews()
                    }
                    task.onDenied {
                        refreshPermissionState()
                    }
                    task.onHoldDoNotAskAgain {
                        refreshPermissionState()
                    }
                    task.request()
                }
            }
        }
    }

    private fun updatePermissionViews() {
        // Read once so the panel and the swipe layout agree; each call also stops any refresh
        // spinner that is running.
        val hasLocationPermission = hasLocationPermission
        view?.findViewById<ConstraintLayout>(R.id.permission_layout)?.apply {
            visibility = if (hasLocationPermission) View.GONE else View.VISIBLE
        }
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.apply {
            isRefreshing = false
        }
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.apply {
            isEnabled = hasLocationPermission
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The resultCode and data are ignored because access is checked again directly. The event
        // is posted on every return with code 1, whether or not access was granted.
        if (requestCode == 1) {
            updatePermissionViews()
            requestLocation()
            ReqLocationPermissionSuccessEvent().post()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposeAll(null, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun refreshList() {
        // Without location access the pager is not touched and pendingIds is kept.
        if (hasLocationPermission) {
            listController.refresh()
            pendingIds.clear()
        }
    }

    fun handlePermissionClick() {
        // There are three branches. With services off, the system location source settings open.
        // With services on, if the rationale check for coarse location is true, the permission is
        // asked again at runtime. Otherwise a dialog leads to the app details settings. Android
        // returns false for the rationale both before the first request and after don't-ask-again,
        // so both of those cases reach the dialog.
        if (isLocationServiceEnabled) {
            val shouldShowRequest = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
            if (shouldShowRequest) {
                requestLocation()
            } else {
                val activity = activity
                if (activity != null) {
                    val actionDialogFragment = ActionDialogFragment()
                    // The texts and buttons are filled only once the dialog's view exists.
                    actionDialogFragment.whenViewReady { view ->
                        view.findViewById<TextView>(R.id.head1).text = getString(com.bellenor.coudui.R.string.app_tip)
                        view.findViewById<TextView>(R.id.head2).text =
                            getString(com.bellenor.coudui.R.string.app_permission_location)
                        view.findViewById<TextView>(R.id.head2).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.content).text =
                            getString(com.bellenor.coudui.R.string.fate_permission_setting_dialog_message)
                        view.findViewById<Button>(R.id.buttonPositive).apply {
                            text = getString(com.bellenor.coudui.R.string.app_go_to_open)
                        }
                        view.findViewById<Button>(R.id.buttonPositive).setOnClickListener {
                            ClickTracker.track(it)
                            Router.getInstance().apply {
                                val fragment = this@MainFateFragment
                                val intent = Intent()
                                try {
                                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                                    // The package URI targets this app's own details page. If
                                    // starting it throws, the general settings screen opens
                                    // instead, with the same request code 1.
                                    intent.data = Uri.parse("package:${fragment.context?.packageName}")
                                    fragment.startActivityForResult(intent, 1)
                                } catch (th: Throwable) {
                                    th.printStackTrace()
                                    val fallback = Intent(Settings.ACTION_SETTINGS)
                                    fragment.startActivityForResult(fallback, 1)
                                }
                            }
                        }
                        view.findViewById<Button>(R.id.buttonNegative).apply {
                            text = getString(com.bellenor.coudui.R.string.app_reject)
                        }
                        view.findViewById<Button>(R.id.buttonNegative).setOnClickListener {
                            ClickTracker.track(it)
                            actionDialogFragment.dismiss()
                        }
                    }
                    // Back presses and outside taps do not close it. Only the negative button
                    // dismisses it, and the positive button opens settings without dismissing it.
                    actionDialogFragment.setCancelable(false)
                    actionDialogFragment.show(activity.supportFragmentManager, null)
                }
            }
        } else {
            startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1)
        }
    }

    private fun refreshPermissionState() {
        updatePermissionViews()
    }

    /**
     * A new LocationHelper is made for each call, and its result goes to a FateLocationCallback
     * that holds this fragment.
     */
    private fun postLocationUpdate() {
        LocationHelper().requestLocation(FateLocationCallback(this))
    }
}
