package app.device

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build

/**
 * Device facts reported with registration.
 */
object DeviceUtils {

    /**
     * True when the build properties name an emulator image (generic/goldfish/ranchu/sdk builds,
     * known emulator makers) or the device has no light sensor, which every phone has.
     */
    @JvmStatic
    fun isEmulator(context: Context): Boolean {
        val fingerprint = Build.FINGERPRINT.orEmpty()
        val model = Build.MODEL.orEmpty()
        val product = Build.PRODUCT.orEmpty()
        val hardware = Build.HARDWARE.orEmpty()
        val byBuild = fingerprint.startsWith("generic") ||
            fingerprint.startsWith("unknown") ||
            fingerprint.contains("emulator") ||
            model.contains("google_sdk") ||
            model.contains("Emulator") ||
            model.contains("Android SDK built for") ||
            Build.MANUFACTURER.orEmpty().contains("Genymotion") ||
            (Build.BRAND.orEmpty().startsWith("generic") && Build.DEVICE.orEmpty().startsWith("generic")) ||
            product == "google_sdk" || product.startsWith("sdk") || product.contains("vbox86p") ||
            hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")
        if (byBuild) return true
        val sensors = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        return sensors?.getDefaultSensor(Sensor.TYPE_LIGHT) == null
    }
}
