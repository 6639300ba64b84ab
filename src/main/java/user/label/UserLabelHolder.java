/*
 * List row that shows one user text label. createView inflates the row and finds its text view,
 * and showData casts the bound object to a text label and shows its name. The cast requires every
 * bound item to be a LabelsEvent.TextLabel.
 */
package user.label;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovik.lanling.event.user.label.LabelsEvent;
import com.bellenor.coudui.R;

import app.list.BaseItemViewHolder;

public class UserLabelHolder extends BaseItemViewHolder {

    public TextView labelView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        final View rootView = inflater.inflate(R.layout.item_user_label, parent, false);
        labelView = rootView.findViewById(R.id.user_label_normal);
        return rootView;
    }

    @Override
    public void showData(int position, Object object) {
        final LabelsEvent.TextLabel label = (LabelsEvent.TextLabel) object;
        labelView.setText(label.getLabelName());
    }
}
