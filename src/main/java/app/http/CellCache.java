/*
 * Decides when a cell scan is worth reporting and keeps a short history of registered cells.
 * updateCells fills the reused CellInfo from the scanned list and picks the registered main cells.
 * It returns CellInfo only when there is no prior location, the point moved beyond an
 * accuracy-based threshold, or a main cell changed; otherwise it returns null. On a refresh it
 * stores the new main cells and location, and merges registered cells into a list of at most three
 * that is copied into historyMainCells. The same CellInfo is reset on every call, so a result
 * returned earlier changes when the method is called again.
 */
package app.http;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class CellCache {
    /**
     * Point of the last refresh. It is null until the first refresh, and that null is what forces
     * the first refresh.
     */
    public GeoPoint lastLocation;
    /**
     * Set from CellInfo.mainNewInterCell on refresh, and compared against it on the next call.
     */
    public BaseCell mainOldCell;
    /**
     * Set from CellInfo.mainOldInterCell on refresh, and compared against it on the next call.
     */
    public BaseCell mainCell;
    /**
     * History of at most three registered cell copies. It is read and written only while
     * synchronized on itself.
     */
    public final List<BaseCell> cells = new ArrayList<>(3);
    public CellInfo cellInfo = new CellInfo();

    public final CellInfo updateCells(GeoPoint point, boolean wifiOnlyMode, byte radioType,
                                      String connectionStatus, List<BaseCell> newCells) {
        // Wi-Fi-only mode clears the cell info and reports nothing.
        if (wifiOnlyMode) {
            this.cellInfo.reset();
            return null;
        }
        CellInfo result = this.cellInfo;
        result.reset();
        result.radioType = radioType;
        result.operator = connectionStatus;
        if (newCells != null) {
            result.cells.addAll(newCells);
            // If several registered cells share an interface kind, the last one in list order
            // wins.
            for (BaseCell c : result.cells) {
                if (!c.newInterface && c.registered) {
                    result.mainOldInterCell = c;
                } else if (c.newInterface && c.registered) {
                    result.mainNewInterCell = c;
                }
            }
        }
        // The old-interface registered cell is preferred as main. If no cell is registered,
        // mainCell stays null and the call returns null.
        result.mainCell = result.mainOldInterCell != null ? result.mainOldInterCell : result.mainNewInterCell;
        if (this.cellInfo.mainCell == null) {
            return null;
        }
        boolean needRefresh = this.lastLocation == null;
        if (!needRefresh) {
            float accuracy = point.accuracy;
            // The threshold widens as accuracy gets worse: above 10 it is 2000, above 2 it is 500,
            // otherwise 100. For example, accuracy 5 with a distance of 600 triggers a refresh,
            // but a distance of 400 does not.
            float threshold = (accuracy > 10.0F) ? 2000.0F : (accuracy > 2.0F ? 500.0F : 100.0F);
            needRefresh = point.distanceTo(this.lastLocation) > threshold;
        }
        // A change in either main cell also forces a refresh. isSameCell treats two nulls as
        // equal, so losing a main cell also counts as a change.
        needRefresh = needRefresh
                || !CellInfo.isSameCell(this.cellInfo.mainOldInterCell, this.mainCell)
                || !CellInfo.isSameCell(this.cellInfo.mainNewInterCell, this.mainOldCell);
        if (needRefresh) {
            this.mainCell = this.cellInfo.mainOldInterCell;
            this.mainOldCell = this.cellInfo.mainNewInterCell;
            this.lastLocation = point;
            ListUtil.sort(this.cellInfo.cells);
            CellInfo cellResult = this.cellInfo;
            // Keeps up to three recently seen registered cells, replacing the least recently updated one.
            synchronized (this.cells) {
                for (BaseCell cell : cellResult.cells) {
                    if (cell != null && cell.registered) {
                        BaseCell clone = cell.copy();
                        clone.updateTime = SystemClock.elapsedRealtime();
                        int size = this.cells.size();
                        if (size == 0) {
                            this.cells.add(clone);
                        } else {
                            // replaceIdx tracks the entry with the smallest updateTime. On ties
                            // the later index wins, so it points at the least recently updated
                            // entry.
                            int replaceIdx = -1;
                            long minTime = Long.MAX_VALUE;
                            boolean found = false;
                            for (int i = 0; i < size; i++) {
                                BaseCell existing = this.cells.get(i);
                                // On a match, the stored entry takes the clone's timestamp as both
                                // updateTime and timestamp if the two differ. The clone itself is
                                // then dropped.
                                if (clone.equals(existing)) {
                                    found = true;
                                    if (clone.timestamp != existing.timestamp) {
                                        existing.updateTime = clone.timestamp;
                                        existing.timestamp = clone.timestamp;
                                    }
                                    break;
                                }
                                minTime = Math.min(minTime, existing.updateTime);
                                if (minTime == existing.updateTime) {
                                    replaceIdx = i;
                                }
                            }
                            if (!found) {
                                if (replaceIdx < 0) {
                                    continue;
                                }
                                // Below three entries the clone is simply appended. At three, it
                                // replaces the oldest entry only if it is newer. Example:
                                // updateTimes 5, 3, 3 give replaceIdx 2, so that entry is removed
                                // and the clone is appended.
                                if (size < 3) {
                                    this.cells.add(clone);
                                } else if (clone.updateTime > minTime && replaceIdx < size) {
                                    this.cells.remove(replaceIdx);
                                    this.cells.add(clone);
                                }
                            }
                        }
                    }
                }
                // historyMainCells receives a snapshot of the history taken while the lock is
                // still held.
                this.cellInfo.historyMainCells.clear();
                this.cellInfo.historyMainCells.addAll(this.cells);
            }
            return this.cellInfo;
        }
        return null;
    }

    public static final class CellInfo {
        public List<BaseCell> cells = new ArrayList<>();
        public BaseCell mainCell;
        public BaseCell mainNewInterCell;
        public BaseCell mainOldInterCell;
        public List<BaseCell> historyMainCells = new ArrayList<>();
        public byte radioType;
        public String operator;

        /**
         * Two cells match when both are null, or when both are the same subtype with equal
         * identifying ids. Mixed subtypes, a single null, or any type other than Gsm, Cdma, Lte
         * and Wcdma yield false.
         */
        public static boolean isSameCell(BaseCell cellA, BaseCell cellB) {
            if (cellA == null || cellB == null) {
                return (cellA == null) == (cellB == null);
            }
            if (cellA instanceof GsmCell && cellB instanceof GsmCell) {
                return ((GsmCell) cellA).cellId == ((GsmCell) cellB).cellId
                        && ((GsmCell) cellA).areaCode == ((GsmCell) cellB).areaCode;
            }
            if (cellA instanceof CdmaCell && cellB instanceof CdmaCell) {
                return ((CdmaCell) cellA).baseStationId == ((CdmaCell) cellB).baseStationId
                        && ((CdmaCell) cellA).networkId == ((CdmaCell) cellB).networkId
                        && ((CdmaCell) cellA).systemId == ((CdmaCell) cellB).systemId;
            }
            if (cellA instanceof LteCell && cellB instanceof LteCell) {
                return ((LteCell) cellA).cellId == ((LteCell) cellB).cellId
                        && ((LteCell) cellA).areaCode == ((LteCell) cellB).areaCode;
            }
            return cellA instanceof WcdmaCell && cellB instanceof WcdmaCell
                    && ((WcdmaCell) cellA).areaCode == ((WcdmaCell) cellB).areaCode
                    && ((WcdmaCell) cellA).cellId == ((WcdmaCell) cellB).cellId;
        }

        /**
         * Clears every field so the instance can be refilled. operator becomes an empty string
         * rather than null.
         */
        public final void reset() {
            this.radioType = 0;
            this.operator = "";
            this.mainCell = null;
            this.mainOldInterCell = null;
            this.mainNewInterCell = null;
            this.cells.clear();
            this.historyMainCells.clear();
        }

        @Override
        public final String toString() {
            return "CellInfo{radio=" + this.radioType + ", operator='" + this.operator
                    + '\'' + ", mainCell=" + this.mainCell + ", mainOldInterCell="
                    + this.mainOldInterCell + ", mainNewInterCell=" + this.mainNewInterCell
                    + ", cells=" + this.cells + ", historyMainCellList="
                    + this.historyMainCells + '}';
        }
    }
}
