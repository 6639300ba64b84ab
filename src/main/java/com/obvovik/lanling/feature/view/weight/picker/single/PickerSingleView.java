/*
 * Wraps a NumberPicker, inflated from a layout, so a list of PickerItem entries can be shown by
 * name and the current choice read back as an item. setItems stores the list and loads the names.
 * selectItem and user scrolling both write the shared selected field, which getModel returns.
 */
package com.obvovik.lanling.feature.view.weight.picker.single;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bellenor.coudui.R;

import picker.model.PickerItem;
import app.util.base.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单列选择框
 */

public class PickerSingleView extends FrameLayout implements NumberPicker.OnValueChangeListener {
	public NumberPicker picker;
	//用于保存   后期位置控制位置设置数据用
	public List<PickerItem> items;
	public PickerItem selected;
	public PickerSingleView(Context context) {
		this(context, null);
	}

	public PickerSingleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PickerSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		View view = LayoutInflater.from(getContext())
				.inflate(R.layout.view_picker_single , null);
		picker = (NumberPicker) view.findViewById(R.id.picker);
		// Blocking descendant focus keeps the picker's inner edit field from taking focus, so
		// values change by scrolling rather than typing.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(this);
		addView(view);
	}

	private void setData(List<PickerItem> models) {
		List<String> strings = new ArrayList<>();
		for (PickerItem model : models) {
			strings.add(model.name);
		}

		if (CommonUtils.isEmpty(strings)) {
			return;
		}
		// Clearing the old names first means the new range is never applied while a name array of
		// a different length is still attached.
		picker.setDisplayedValues(null);
		// Picker values run from 1 to the list size, so value v stands for items index v - 1.
		picker.setMinValue(1);
		picker.setMaxValue(strings.size());
		picker.setWrapSelectorWheel(false);
		picker.setDisplayedValues(strings.toArray(new String[0]));
		picker.setValue(1);
	}

	public void setItems(List<PickerItem> list) {
		// An empty list is ignored, leaving the earlier items and selection in place.
		if (CommonUtils.isEmpty(list)) {
			return;
		}
		this.items = list;
		// The first entry is preselected to match setData, which puts the wheel at value 1.
		selected = items.get(0);
		setData(items);
	}

	/**
	 * Selects the item whose name (or code) equals the given text; unknown text or an empty list
	 * leaves the selection as it is.
	 */
	public void selectItem(String nameOrCode) {
		if (CommonUtils.isEmpty(items) || nameOrCode == null) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			PickerItem item = items.get(i);
			if (nameOrCode.equals(item.name) || nameOrCode.equals(item.code)) {
				// Index i becomes value i + 1 because the range starts at 1. The match found at
				// index 2 shows as value 3.
				picker.setValue(i + 1);
				selected = item;
				return;
			}
		}
	}

	public PickerItem getModel() {
		return selected;
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker.getId() == R.id.picker) {
			// A scroll from value 2 to 3 stores items.get(2) as the selection.
			selected = items.get(newVal - 1);
		}
	}
}
