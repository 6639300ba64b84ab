/*
 * Click handler for auto-match that first checks whether system location is switched on. If it is
 * off, the handler opens the system location settings screen. If it is on, it shows
 * AutoMatchDialog through the fragment manager of the controller's context.
 */
package com.obvovik.lanling.feature.fate

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.view.View
import app.util.ViewUtils
import app.fate.list.FateConstants

class MainFateWrapperControllerInitBind3(private val controller: FateConstants)
    : Function1<View, Unit> {

    // 判断系统定位服务是否开启
    private val isGPSProviderEnable: Boolean
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            (ViewUtils.getContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
                ?.isLocationEnabled
                    ?: false
        } else {
            // Before API 28, location counts as on unless LOCATION_MODE is OFF; a failed read is
            // printed and treated as off, just as a missing LocationManager is above.
            try {
                val mode = Settings.Secure.getInt(ViewUtils.getContext().contentResolver,
                        Settings.Secure.LOCATION_MODE)
                mode != Settings.Secure.LOCATION_MODE_OFF
            } catch (e: Throwable) {
                e.printStackTrace()
                false
            }
        }

    override fun invoke(v: View) {
        if (!isGPSProviderEnable) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            controller.mContext!!.startActivity(intent)
        } else {
            val autoMatchDialog = AutoMatchDialog.newInstance()
            autoMatchDialog.show(controller.mContext!!.fragmentManager, "AutoMatchDialog")
        }
    }
}
