package app.ui.click.decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even gaps between the cells of a grid: {@code horizontalSpacing} dp between columns and
 * {@code verticalSpacing} dp between rows; with {@code includeEdge} the same gaps also run along
 * the outer edges. A span count of 0 takes the count from the grid layout manager (1 for lists).
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private final float horizontalSpacingDp;
    private final float verticalSpacingDp;
    private final boolean includeEdge;

    public GridSpacingDecoration(int spanCount, float horizontalSpacingDp, float verticalSpacingDp, boolean includeEdge) {
        this.spanCount = spanCount;
        this.horizontalSpacingDp = horizontalSpacingDp;
        this.verticalSpacingDp = verticalSpacingDp;
        this.includeEdge = includeEdge;
    }

    public GridSpacingDecoration(int spanCount, int horizontalSpacingDp, int verticalSpacingDp, boolean includeEdge) {
        this(spanCount, (float) horizontalSpacingDp, (float) verticalSpacingDp, includeEdge);
    }

    public int getSpanCount() {
        return spanCount;
    }

    /** Changes the column count the gaps are laid out for; 0 follows the layout manager again. */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    private static int toPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private int spanCountOf(RecyclerView parent) {
        if (spanCount > 0) {
            return spanCount;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            return ((GridLayoutManager) manager).getSpanCount();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) manager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spans = spanCountOf(parent);
        int column = position % spans;
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            if (spanIndex >= 0) {
                column = spanIndex % spans;
            }
        }
        int h = toPx(horizontalSpacingDp);
        int v = toPx(verticalSpacingDp);
        if (includeEdge) {
            // Each column gives up the same total width: edges and gaps are all h wide.
            outRect.left = h - column * h / spans;
            outRect.right = (column + 1) * h / spans;
            if (position < spans) {
                outRect.top = v;
            }
            outRect.bottom = v;
        } else {
            outRect.left = column * h / spans;
            outRect.right = h - (column + 1) * h / spans;
            if (position >= spans) {
                outRect.top = v;
            }
        }
    }
}
