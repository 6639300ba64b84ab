/*
 * Holds one province with its cities and, index for index, each city's county names, built either
 * from a JSON object or as a single placeholder entry.
 */
package app.area;

import com.bellenor.coudui.R;

import app.util.ViewUtils;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其下属的城市、区县
 */
public class ProvinceItem {
    public final String province;
    public final List<String> cities;
    public final List<List<String>> counties;

    public ProvinceItem(JsonData json) {
        List<JsonData> cityList = json.optJson("cities").toList();
        province = json.optString("province");
        cities = new ArrayList<>(cityList.size());
        counties = new ArrayList<>(cityList.size());
        for (JsonData c : cityList) {
            cities.add(c.optString("city"));
            counties.add(c.optJson("counties").asList());
        }
    }

    /**
     * “不限”选项：省、市、区县都只有同一项
     */
    public ProvinceItem() {
        province = ViewUtils.getString(R.string.fate_preference_location_unlimited);
        cities = new ArrayList<>();
        counties = new ArrayList<>();
        // Reusing the province string as the only city and the only county keeps every nested list
        // non-empty, so AreaList does not mark this data as empty.
        ArrayList<String> ret = new ArrayList<>();
        ret.add(province);
        cities.add(province);
        counties.add(ret);
    }
}
