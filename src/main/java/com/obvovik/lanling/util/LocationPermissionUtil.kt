/*
 * Asks for coarse location permission from a fragment; only if it is granted does it start a
 * location request, and the observer is told the request finished either way.
 */
package com.obvovik.lanling.util

import android.Manifest
import androidx.fragment.app.Fragment
import app.request.LifecycleListener
import app.location.LocationRequest
import location.LocationHelper
import com.tbruyelle.rxpermissions2.RxPermissions

object LocationPermissionUtil {

    /**
     * @Description : 申请定位权限
     */
    fun requestLocation(fragment: Fragment, observer: LifecycleListener<Any?>) {
        val rxPermission = RxPermissions(fragment)
        rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe { granted ->
                if (granted) {
                    // A one-shot locator reports the fix to the server.
                    LocationHelper().requestLocation(LocationRequest())
                }
                // Runs on grant and denial alike, passing null, so the callback never tells the
                // two apart.
                observer.onRequestFinish(null)
            }
    }
}
