/*
 * Supplies the diff callback for a list adapter of text labels. Whenever the adapter needs to
 * compare an old list with a new one, it gets a TextLabelDiffCallback. That callback asks each
 * label whether it is the same item as, and has the same content as, its counterpart.
 */
package app.profile.profession;

import com.obvovik.lanling.event.user.label.LabelsEvent;

import java.util.List;

import app.list.diff.DiffCallback;
import app.list.diff.DiffListAdapter;

public class TextLabelDiffer extends DiffListAdapter<LabelsEvent.TextLabel> {
    @Override
    public DiffCallback<LabelsEvent.TextLabel> createDiffCallback(List<LabelsEvent.TextLabel> oldDataList, List<LabelsEvent.TextLabel> newDataList) {
        return new TextLabelDiffCallback(oldDataList, newDataList);
    }

    /**
     * Inner, not static, so each callback holds a reference to its adapter.
     */
    public final class TextLabelDiffCallback extends DiffCallback<LabelsEvent.TextLabel> {

        public TextLabelDiffCallback(List<LabelsEvent.TextLabel> oldDataList, List<LabelsEvent.TextLabel> newDataList) {
            super(oldDataList, newDataList);
        }

        @Override
        public boolean areItemsTheSame(LabelsEvent.TextLabel oldData, LabelsEvent.TextLabel newData) {
            // Both checks are delegated to TextLabel, so what counts as the same or as changed is
            // defined there.
            return oldData.isSameItem(newData);
        }

        @Override
        public boolean areContentsTheSame(LabelsEvent.TextLabel oldData, LabelsEvent.TextLabel newData) {
            return oldData.isSameItemContent(newData);
        }
    }
}
