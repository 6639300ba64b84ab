/*
 * Supplies the diff callback for a list adapter of label groups, mirroring TextLabelDiffer but for
 * TitleLabel. Each old and new list pair gets a TitleLabelDiffCallback. That callback leaves both
 * the identity check and the content check to the groups themselves.
 */
package app.profile.profession;

import com.obvovik.lanling.event.user.label.LabelsEvent;

import java.util.List;

import app.list.diff.DiffCallback;
import app.list.diff.DiffListAdapter;

public class TitleLabelDiffer extends DiffListAdapter<LabelsEvent.TitleLabel> {
    @Override
    public DiffCallback<LabelsEvent.TitleLabel> createDiffCallback(List<LabelsEvent.TitleLabel> oldDataList,
                                                        List<LabelsEvent.TitleLabel> newDataList) {
        return new TitleLabelDiffCallback(oldDataList, newDataList);
    }

    /**
     * Not final, unlike its text counterpart, so it can be subclassed. As an inner class it keeps
     * a reference to the adapter.
     */
    public class TitleLabelDiffCallback extends DiffCallback<LabelsEvent.TitleLabel> {

        public TitleLabelDiffCallback(List<LabelsEvent.TitleLabel> oldDataList,
                               List<LabelsEvent.TitleLabel> newDataList) {
            super(oldDataList, newDataList);
        }

        @Override
        public boolean areItemsTheSame(LabelsEvent.TitleLabel oldData, LabelsEvent.TitleLabel newData) {
            // Matching groups by their own isSameItem lets the diff move or update a group instead
            // of removing and re-adding it.
            return oldData.isSameItem(newData);
        }

        @Override
        public boolean areContentsTheSame(LabelsEvent.TitleLabel oldData, LabelsEvent.TitleLabel newData) {
            // Content equality is decided by TitleLabel.isSameItemContent.
            return oldData.isSameItemContent(newData);
        }
    }
}
