/*
 * Runs the second registration screen. Once the app has finished its init, the screen wires its
 * buttons through a cached view lookup and binds a RegisterFirstPageEventHandler to the bus. The
 * next button asks for fine location permission. On grant or denial, the choice is logged as a
 * register_city_confirm event and flushed, then a location request starts with a LocationConsumer.
 * When the user has chosen not to be asked again, only the location request runs. The view cache
 * is emptied when the view is destroyed.
 */
package app.register

import com.obvovik.lanling.feature.permission.Task
import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.analytics.EventLogger
import app.base.sheet.BaseFragment
import location.LocationHelper
import app.util.setClickListener
import com.facebook.drawee.view.SimpleDraweeView
import com.obvovik.base.event.AppEventBus
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.register.RegisterFirstNextButtonClickEvent
import com.obvovik.lanling.feature.permission.Permission
import com.bellenor.coudui.R
import app.analytics.Analytics

class RegisterSecondFragment: BaseFragment() {

    var subscription: io.reactivex.disposables.Disposable? = null
    /**
     * Maps a view id to its found view, or to null when findViewById found nothing; getViewById
     * fills it lazily.
     */
    private var viewCache: HashMap<Int, View?>? = null
    val lock = Any()

    override fun onViewCreatedSafelyAfterAppFinishInit(view: View, savedInstanceState: Bundle?) {
        val back = getViewById(R.id.back) as ImageButton
        back.setClickListener { (it.context as? Activity)?.finish() }

        val avatar = getViewById(R.id.avatar) as SimpleDraweeView
        // The avatar and tip listeners are empty, so taps on them do nothing.
        avatar.setClickListener { }

        val avatarUploadTip = getViewById(R.id.avatar_upload_tip) as TextView
        avatarUploadTip.setClickListener { }

        val next = getViewById(R.id.next) as Button
        // Each click builds a fresh permission task in requestLocation.
        next.setClickListener { requestLocation(false) }

        AppEventBus.bindContainerAndHandler(this, RegisterFirstPageEventHandler(this))
    }

    fun requestLocation(requestAgain: Boolean) {
        // Returns without asking when the fragment is not attached to an activity.
        val activity = activity ?: return
        val task = Task(activity, Permission.defaultLocation)
        task.addPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        task.onGranted {
            postRegisterCityConfirm(this@RegisterSecondFragment, true)
            showCityPicker(this@RegisterSecondFragment)
        }
        task.onDenied {
            postRegisterCityConfirm(this@RegisterSecondFragment, false)
            showCityPicker(this@RegisterSecondFragment)
        }
        // No analytics event is logged in this branch, only the location request.
        task.onHoldDoNotAskAgain {
            showCityPicker(this@RegisterSecondFragment)
        }
        task.request()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.register_second_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a later view does not get views from the old hierarchy.
        viewCache?.clear()
    }

    fun getViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A cached null counts as a miss, so an id that was not found is looked up again on the
        // next call.
        if (view === null) {
            // Returns null without caching when the fragment has no view, as before onCreateView
            // or after onDestroyView.
            view = getView()
            if (view === null) {
                return null
            }
            view = view.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    var nextClickEvent: RegisterFirstNextButtonClickEvent? = null


    companion object {
        val TAG = RegisterSecondFragment::class.java.simpleName

        /**
         * Logs only when a logger exists, casting it to EventLogger; the flush runs in both cases.
         */
        fun postRegisterCityConfirm(registerFragment: RegisterSecondFragment, granted: Boolean) {
            val bundle = Bundle()
            bundle.putBoolean("granted", granted)
            val logger = Analytics.getInstance().logger
            if (logger != null) {
                (logger as EventLogger).log("register_city_confirm", bundle)
            }
            Analytics.getInstance().flush()
        }

        fun showCityPicker(registerFragment: RegisterSecondFragment) {
            // Creates a new LocationHelper on each call, and its result goes to a LocationConsumer
            // built for this fragment.
            LocationHelper().requestLocation(LocationConsumer(registerFragment))
        }
    }
}
