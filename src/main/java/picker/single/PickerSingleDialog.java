/*
 * Bottom-sheet dialog around a single-choice wheel picker. The constructor inflates the content
 * and wires the buttons. show creates the BottomSheetDialog on its first call and reuses it
 * afterwards. OK passes the picker's current model to the listener, if one is set, before
 * dismissing; cancel only dismisses.
 */
package picker.single;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvovik.lanling.feature.view.weight.picker.single.PickerSingleView;
import com.bellenor.coudui.R;

import app.track.ClickTracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import picker.model.PickerItem;

/**
 * 滚轮单选框
 *
 * @see #show() @注意 一定要执行show方法才能显示
 *
 * */
public class PickerSingleDialog {
    public Context context;

    public PickerSingleView pickerView;
    public TextView cancelButton;
    public TextView okButton;
    public View contentView;
    public OnPickerConfirmListener confirmListener;

    public PickerSingleDialog(Context context) {
        this.context = context;
        // With a non-null parent, inflate attaches the layout to the new FrameLayout and returns
        // that frame, so contentView is the frame that wraps the layout.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_picker_single, new FrameLayout(this.context));
        cancelButton = contentView.findViewById(R.id.cancel);
        okButton = contentView.findViewById(R.id.ok);
        pickerView = contentView.findViewById(R.id.picker_view);
        cancelButton.setOnClickListener(view -> {
            ClickTracker.trackClick(view);
            // Both button handlers read dialog at click time, so they rely on show having created
            // it first.
            dialog.dismiss();
        });
        okButton.setOnClickListener(view -> {
            ClickTracker.trackClick(view);
            if(confirmListener != null) {
                confirmListener.onConfirm(pickerView.getModel());
            }
            dialog.dismiss();
        });
    }

    /**
     * 展示
     */
    public PickerSingleDialog show() {
        if(dialog == null) {
            if(context != null && contentView != null) {
                // The dialog is created only when both context and content exist; otherwise
                // nothing shows and dialog stays null for the next call.
                dialog = new BottomSheetDialog(context, 0);
                dialog.setContentView(contentView);
                dialog.show();
            }
        }else {
            dialog.show();
        }
        return this;
    }


    public PickerSingleDialog selectItem(String model) {
        // The picker view chooses the entry for the given string, and returning this allows
        // chaining with show.
        pickerView.selectItem(model);
        return this;
    }

    public BottomSheetDialog dialog;

    public interface OnPickerConfirmListener {
        void onConfirm(PickerItem model);
    }

}
