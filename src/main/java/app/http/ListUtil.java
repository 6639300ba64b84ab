package app.http;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List helpers for the cell scan.
 */
public final class ListUtil {

    private ListUtil() {
    }

    /**
     * Orders cells in place: registered cells first, then the most recently observed first. Null
     * entries go last.
     */
    public static void sort(List<BaseCell> cells) {
        if (cells == null || cells.size() < 2) {
            return;
        }
        Collections.sort(cells, new Comparator<BaseCell>() {
            @Override
            public int compare(BaseCell a, BaseCell b) {
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                if (a.registered != b.registered) {
                    return a.registered ? -1 : 1;
                }
                return Long.compare(b.timestamp, a.timestamp);
            }
        });
    }
}
