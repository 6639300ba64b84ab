/*
 * Bottom-sheet picker for province, city and county: the constructor inflates the layout and wires
 * both buttons, show() builds the BottomSheetDialog on its first call and reuses it after that,
 * and OK hands the picker's three current values to the listener field before dismissing.
 */
package app.area;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvovik.lanling.widget.picker.area.PickerAreaView;
import com.bellenor.coudui.R;
import app.track.ClickTracker;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 选择省市区的弹窗，支持监听选择结果
 * 布局文件为 R.layout.dialog_picker_area
 */
public class PickerAreaDialog {
    public Context context;
    public AreaSelectListener listener;
    public BottomSheetDialog dialog;
    public PickerAreaView pickerView;
    public View rootView;
    public TextView cancelButton;
    public TextView okButton;

    public interface AreaSelectListener {
        void onAreaSelected(String province, String city, String county);
    }

    public PickerAreaDialog(Context context){
        this.context=context;
        // With a non-null root, LayoutInflater attaches the layout to that new FrameLayout and
        // returns the FrameLayout, so rootView is the wrapper and the findViewById lookups below
        // search inside it.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_picker_area, new FrameLayout(this.context));
        cancelButton = rootView.findViewById(R.id.cancel);
        okButton = rootView.findViewById(R.id.ok);
        pickerView = rootView.findViewById(R.id.picker_area_view);

        cancelButton.setOnClickListener((v) -> {
            ClickTracker.trackClick(v);
            // The buttons are only reachable once show() has built the dialog.
            dialog.dismiss();
        });

        okButton.setOnClickListener((v) -> {
            ClickTracker.trackClick(v);
            // The listener is a plain public field and may be set or replaced any time before OK
            // is tapped; with none set, OK only dismisses the dialog.
            if (listener != null) {
                listener.onAreaSelected(pickerView.getProvinceValue(), pickerView.getCityValue(), pickerView.getCountyValue());
            }
            dialog.dismiss();
        });
    }

    /** Shows the picker in a bottom sheet, built on first use around the inflated picker view. */
    public void show() {
        if (dialog == null) {
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(rootView);
        }
        dialog.show();
    }
}
