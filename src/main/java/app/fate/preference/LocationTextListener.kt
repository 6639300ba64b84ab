/*
 * Shows the area chosen in PickerAreaDialog on the preference screen by writing province and city
 * into their TextViews; the district argument is not displayed.
 */
package app.fate.preference

import android.widget.TextView

import com.obvovik.lanling.R
import com.obvovik.lanling.feature.fate.activity.FatePreferenceActivity

import app.area.PickerAreaDialog

class LocationTextListener(private val activity: FatePreferenceActivity) : PickerAreaDialog.AreaSelectListener{
    override fun onAreaSelected(province: String?, city: String?, district: String?) {
        val provinceText = activity.findViewById<TextView>(R.id.location_province_text)
        provinceText.text = province

        val cityText = activity.findViewById<TextView>(R.id.location_city_text)
        cityText.text = city
    }
}
