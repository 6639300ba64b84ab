/*
 * Flattens a list of ProvinceItem into three parallel lists for a three-level picker:
 * provinces.get(i) is a province name, cities.get(i) its city names, and counties.get(i).get(j)
 * the counties of city j; the empty flag is computed once from these lists in the constructor.
 */
package app.area;

import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 省市区三级列表数据
 */
public class AreaList {
    public final List<String> provinces;
    public final List<List<String>> cities;
    public final List<List<List<String>>> counties;
    // 任一级列表（含嵌套的子列表）为空时为 true
    public final boolean empty;

    public AreaList(List<ProvinceItem> list) {
        provinces = new ArrayList<>(list.size());
        cities = new ArrayList<>();
        counties = new ArrayList<>();
        for (ProvinceItem value : list) {
            provinces.add(value.province);
            cities.add(value.cities);
            counties.add(value.counties);
        }
        // Raw Collection casts let ViewUtils.isEmpty take the generic lists; e.g. one province
        // with cities ["A"] and counties [[]] passes the first four checks, but anyCountiesEmpty
        // finds the empty inner list and empty becomes true.
        empty = ViewUtils.isEmpty((Collection) provinces)
                || ViewUtils.isEmpty((Collection) cities)
                || ViewUtils.isEmpty((Collection) counties)
                || anyEmpty(cities)
                || anyCountiesEmpty(counties);
    }

    private static boolean anyEmpty(List<List<String>> list) {
        for (List<String> item : list) {
            if (ViewUtils.isEmpty((Collection) item)) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyCountiesEmpty(List<List<List<String>>> list) {
        for (List<List<String>> item : list) {
            if (ViewUtils.isEmpty((Collection) item) || anyEmpty(item)) {
                return true;
            }
        }
        return false;
    }
}
