package com.obvovik.lanling.util

import android.Manifest
import androidx.fragment.app.Fragment
import app.request.LifecycleListener
import app.location.LocationRequest
import app.publish.PublishActivity2
import com.tbruyelle.rxpermissions2.RxPermissions

object LocationPermissionUtil {

    /**
     * @Description : 申请定位权限
     */
    fun requestLocation(fragment: Fragment, observer: LifecycleListener) {
        val rxPermission = RxPermissions(fragment)
        rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe { granted ->
                if (granted) {
                    // A fresh PublishActivity2 instance is built only to call start with a
                    // LocationRequest; it is not launched as an activity here.
                    PublishActivity2().start(LocationRequest())
                }
                // The observer is notified whether or not the permission was granted, with a null
                // event.
                observer.onEvent(null)
            }
    }
}
