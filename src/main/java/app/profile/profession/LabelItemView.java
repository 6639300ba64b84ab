/*
 * Draws one selectable text label as a tag chip and reports taps on it. showData sets the text and
 * the checked or normal style, then stores the position and the label as view tags. The click
 * listener reads those tags back and posts a UserLabelClickEvent asking for the opposite
 * selection. The chip's look changes only when new data is bound.
 */
package app.profile.profession;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvovik.lanling.event.user.label.LabelsEvent;
import com.obvovik.lanling.event.user.label.UserLabelClickEvent;
import com.bellenor.coudui.R;

import app.util.ViewUtils;
import app.track.ClickTracker;

import app.list.BaseItemViewHolder;

public class LabelItemView extends BaseItemViewHolder {
    public TextView labelView;
    /**
     * One listener is attached per created view. It reads the tags from the current bind, so a
     * recycled view reports its current label.
     */
    public final View.OnClickListener labelClickListener = view -> {
        ClickTracker.trackClick(view);
        final Object positionTag = view.getTag(671088640);
        // A missing or non-Integer tag gives null, so the event is skipped. This covers a click
        // before the first showData.
        final Integer position = positionTag instanceof Integer ? (Integer) positionTag : null;
        final Object labelTag = view.getTag(687865856);
        final LabelsEvent.TextLabel textLabel = labelTag instanceof LabelsEvent.TextLabel
                ? (LabelsEvent.TextLabel) labelTag : null;
        if (position != null && textLabel != null) {
            // Passes the requested new state. For example, a label with isSelect() true asks to be
            // deselected.
            new UserLabelClickEvent(textLabel, !textLabel.isSelect()).post();
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        final View v = inflater.inflate(R.layout.item_user_select_label, parent, false);
        labelView = v.findViewById(R.id.user_label_normal);
        labelView.setOnClickListener(labelClickListener);
        return v;
    }

    @Override
    public void showData(int position, Object data) {
        final LabelsEvent.TextLabel label = (LabelsEvent.TextLabel) data;
        labelView.setText(label.getLabelName());
        // Selected labels get the checked background and secondary color; others get the normal
        // background and a fixed dark grey.
        if (label.isSelect()) {
            labelView.setBackgroundResource(R.drawable.shape_label_checked);
            labelView.setTextColor(ViewUtils.getColor(R.color.colorSecondary));
        } else {
            labelView.setBackgroundResource(R.drawable.shape_label_normal);
            labelView.setTextColor(Color.parseColor("#333333"));
        }

        // position and label, read back by the click listener
        if (labelView != null) {
            // These numeric tag keys must match the ones read in labelClickListener.
            labelView.setTag(671088640, position);
        }
        if (labelView != null) {
            labelView.setTag(687865856, label);
        }
    }
}
