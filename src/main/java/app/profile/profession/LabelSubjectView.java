/*
 * Shows one group of labels: a title and a wrapping grid of LabelItemView chips. Each row builds
 * its own TextLabelDiffer adapter at creation and lays it out with a flexbox manager that wraps to
 * new lines. showData sets the group title and submits the group's labels to that adapter.
 */
package app.profile.profession;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.obvovik.lanling.event.user.label.LabelsEvent;
import com.obvovik.lanling.widget.UnScrollableFlexboxLayoutManager;
import com.bellenor.coudui.R;

import app.list.BaseItemViewHolder;

public class LabelSubjectView extends BaseItemViewHolder {
    public TextView titleView;
    public RecyclerView labelRecyclerView;
    public TextLabelDiffer labelAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        final View v = inflater.inflate(R.layout.item_user_label_subject_label, parent, false);
        titleView = v.findViewById(R.id.subject_title);

        labelRecyclerView = v.findViewById(R.id.label_recycler_view);
        // Each group row owns its adapter, so binding a new group never touches the adapters of
        // other rows.
        labelAdapter = new TextLabelDiffer();
        // Every label uses view type 0 with LabelItemView as the holder.
        labelAdapter.registerViewHolder(0, null, LabelItemView.class, 20);
        labelRecyclerView.setAdapter(labelAdapter);
        FlexboxLayoutManager layoutManager = new UnScrollableFlexboxLayoutManager(labelRecyclerView.getContext());
        // WRAP lets the labels flow onto extra lines instead of one long row.
        layoutManager.setFlexWrap(com.google.android.flexbox.FlexWrap.WRAP);
        labelRecyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, drag gestures go to the enclosing list rather than this inner
        // one.
        labelRecyclerView.setNestedScrollingEnabled(false);
        return v;
    }

    @Override
    public void showData(int position, Object data) {
        // Throws ClassCastException unless the item is a TitleLabel.
        final LabelsEvent.TitleLabel titleLabel = (LabelsEvent.TitleLabel) data;
        titleView.setText(titleLabel.getTypeName());
        // submitList diffs against the previous group shown in this recycled row, not against an
        // empty list.
        labelAdapter.submitList(titleLabel.getPersonalityLabels());
    }
}
