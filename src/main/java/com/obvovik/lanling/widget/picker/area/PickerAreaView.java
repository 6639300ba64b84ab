/*
 * Three linked wheels pick a province, then a city in it, then a county in that city. They read
 * from an AreaList loaded off the main thread. Every picker value is 1-based, so the list index is
 * value - 1 throughout. Moving a wheel refills each wheel below it and resets it to its first
 * entry. The selected names stay null until data arrives.
 */
package com.obvovik.lanling.widget.picker.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bellenor.coudui.R;

import app.config.CityLoader;
import app.area.AreaList;

import java.util.List;

import io.reactivex.Single;

public class PickerAreaView extends FrameLayout implements NumberPicker.OnValueChangeListener {
    public NumberPicker provincePicker, cityPicker, countyPicker;

    public AreaList areaData;

    public String provinceValue, cityValue, countyValue;

    public PickerAreaView(Context context) {
        this(context, null);
    }

    public PickerAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_picker_area, null);
        provincePicker = view.findViewById(R.id.province);
        cityPicker = view.findViewById(R.id.city);
        countyPicker = view.findViewById(R.id.county);
        // Blocking descendant focus keeps the pickers' text fields from taking focus, so values
        // change only by scrolling.
        provincePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        countyPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Wheels stop at the first and last names instead of looping.
        provincePicker.setWrapSelectorWheel(false);
        cityPicker.setWrapSelectorWheel(false);
        countyPicker.setWrapSelectorWheel(false);
        provincePicker.setOnValueChangedListener(this);
        cityPicker.setOnValueChangedListener(this);
        countyPicker.setOnValueChangedListener(this);

        addView(view);

        // load the area data off the main thread, then fill the pickers on the main thread
        Single.create(CityLoader.instance::loadCities)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::setAreaData, Throwable::printStackTrace);
    }

    private List<String> getProvinceList() {
        return areaData.provinces;
    }

    public final List<String> getCityList(int provinceIndex) {
        // cities holds one list per province, in province order.
        return areaData.cities.get(provinceIndex);
    }

    public final List<String> getCountyList(int provinceIndex, int cityIndex) {
        // counties is nested by province, then city; for example, (2, 0) gives the counties of the
        // third province's first city.
        return areaData.counties.get(provinceIndex).get(cityIndex);
    }
    /**
     * Displayed values are cleared before the range changes, so the picker never reads the old
     * array against a longer new range. Values 1..size then show names 0..size-1, and the wheel
     * returns to 1. An empty list throws at get(0).
     */
    private void setCityData(List<String> cities) {
        cityValue = cities.get(0);
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(1);
        cityPicker.setMaxValue(cities.size());
        cityPicker.setDisplayedValues(cities.toArray(new String[0]));
        cityPicker.setValue(1);
    }
    /**
     * Same refill as setCityData, for the county wheel.
     */
    private void setCountyData(List<String> counties) {
        countyValue = counties.get(0);
        countyPicker.setDisplayedValues(null);
        countyPicker.setMinValue(1);
        countyPicker.setMaxValue(counties.size());
        countyPicker.setDisplayedValues(counties.toArray(new String[0]));
        countyPicker.setValue(1);
    }
    /**
     * Same refill as setCityData, for the province wheel.
     */
    private void setProvinceData(List<String> provinces) {
        provinceValue = provinces.get(0);
        provincePicker.setDisplayedValues(null);
        provincePicker.setMinValue(1);
        provincePicker.setMaxValue(provinces.size());
        provincePicker.setDisplayedValues(provinces.toArray(new String[0]));
        provincePicker.setValue(1);
    }
    /**
     * Null or empty data is ignored, so the wheels stay as inflated. Otherwise the first province,
     * its first city and that city's first county are selected.
     */
    public final void setAreaData(AreaList areaData) {
        if (areaData != null && !areaData.empty) {
            this.areaData = areaData;
            setProvinceData(getProvinceList());
            setCityData(getCityList(0));
            setCountyData(getCountyList(0, 0));
        }
    }

    public String getCityValue() {
        return cityValue;
    }

    public String getCountyValue() {
        return countyValue;
    }

    public String getProvinceValue() {
        return provinceValue;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Scrolling before data loads changes only the wheel, not the stored names.
        if (areaData != null && !areaData.empty) {
            switch (picker.getId()) {
                case R.id.province:
                    // Example: province wheel at 3 gives index 2, which sets provinces[2] and
                    // refills cities from cities[2] and counties from counties[2][0].
                    int provinceIndex = newVal - 1;
                    provinceValue = areaData.provinces.get(provinceIndex);
                    setCityData(getCityList(provinceIndex));
                    setCountyData(getCountyList(provinceIndex, 0));
                    break;
                case R.id.city:
                    // Only the city wheel's value is passed in, so the province index is read from
                    // the province wheel.
                    int cityProvinceVal = provincePicker.getValue() - 1;
                    int cityIndex = newVal - 1;
                    cityValue = areaData.cities.get(cityProvinceVal).get(cityIndex);
                    setCountyData(getCountyList(cityProvinceVal, cityIndex));
                    break;
                case R.id.county:
                    // Both upper wheels are read, because the county list depends on the current
                    // province and city.
                    List<String> countyList = getCountyList(provincePicker.getValue() - 1, cityPicker.getValue() - 1);
                    countyValue = countyList.get(newVal - 1);
                    break;
            }
        }
    }
}
