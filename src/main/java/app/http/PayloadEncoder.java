/*
 * Serialises a location fix, an optional cell snapshot and an optional list of timed entries into
 * one binary buffer, using the table and vector writer inherited from ProtocolBase. encode resets
 * the writer and writes the location table first. It then builds the cell section: a key for each
 * cell, a record per cell chosen by radio type, the operator string, the cell vector and a history
 * vector carrying ages. After that come the time section and a root table that points only at the
 * sections that were actually built. Children must be written before the tables that reference
 * them, which fixes this order. Any exception is swallowed, and null is returned.
 */
package app.http;

import android.os.SystemClock;

import java.util.List;

public final class PayloadEncoder extends ProtocolBase {

    public PayloadEncoder() {
        super(2048);
    }

    public final byte[] encode(GeoPoint loc, CellCache.CellInfo cell, long activeTime, List<TimeUtil> times) {
        // The inherited writer is reused across calls, so it is reset before each encode.
        super.reset();

        byte[] result = null;
        try {
            // The double fields d and c are scaled by one million and truncated to int, e.g.
            // 116.397128 becomes 116397128.
            int locationOffset = LocationEncoder.encodeGeo(
                    writer,
                    loc.b,
                    loc.i,
                    (int) (loc.d * 1e6),
                    (int) (loc.c * 1e6),
                    (int) loc.e,
                    (int) loc.h,
                    (int) loc.f,
                    (short) loc.g,
                    loc.j
            );

            // -1 means there is no cell section; the root only links offsets greater than zero.
            int cellInfoOffset = -1;

            // The label lets a failed cell encode abandon the whole section; the section is built
            // only when the cell list is non-empty.
            cellInfo:
            if (cell != null && cell.cells != null && cell.cells.size() > 0) {
                if (cell.cells != null) {
                    for (BaseCell bc : cell.cells) {
                        // The first pass gives each recognised cell a key built from two of its
                        // identifiers (CDMA uses k and l, the others j and k). The key is
                        // converted by ListUtil.toKey and stored in g, which is later cast to
                        // short. Unrecognised subclasses keep their existing g.
                        long key = 0;
                        if (bc instanceof GsmCell) {
                            GsmCell gsm = (GsmCell) bc;
                            key = ListUtil.cellKey(gsm.j, gsm.k);
                        } else if (bc instanceof LteCell) {
                            LteCell lte = (LteCell) bc;
                            key = ListUtil.cellKey(lte.j, lte.k);
                        } else if (bc instanceof WcdmaCell) {
                            WcdmaCell wcdma = (WcdmaCell) bc;
                            key = ListUtil.cellKey(wcdma.j, wcdma.k);
                        } else if (bc instanceof CdmaCell) {
                            CdmaCell cdma = (CdmaCell) bc;
                            key = ListUtil.cellKey(cdma.k, cdma.l);
                        } else {
                            continue;
                        }

                        bc.g = ListUtil.toKey(key);
                    }
                }

                int[] cells = new int[cell.cells.size()];
                for (int i = 0; i < cells.length; i++) {
                    BaseCell bc = cell.cells.get(i);

                    byte cellType = 0;
                    int cellOffset = -1;
                    if (bc instanceof GsmCell) {
                        GsmCell gsm = (GsmCell) bc;
                        // The i flag picks between the short GSM form and the extended one with
                        // extra fields.
                        if (!gsm.i) {
                            cellOffset = GsmEncoder.encode(
                                    writer,
                                    gsm.j,
                                    gsm.k,
                                    gsm.c,
                                    gsm.l);
                        } else {
                            cellOffset = GsmEncoder.encode(
                                    writer,
                                    gsm.b(),
                                    gsm.c(),
                                    gsm.j,
                                    gsm.k,
                                    gsm.c,
                                    gsm.m,
                                    gsm.n,
                                    gsm.d,
                                    gsm.l);
                        }
                        // Radio type codes used in cell records are 1 GSM, 2 CDMA, 3 LTE and 4
                        // WCDMA.
                        cellType = 1;
                    } else if (bc instanceof LteCell) {
                        LteCell lte = (LteCell) bc;
                        cellOffset = LteEncoder.encode(
                                writer,
                                lte.b(),
                                lte.c(),
                                lte.j,
                                lte.k,
                                lte.l,
                                lte.c,
                                lte.m,
                                lte.d);
                        cellType = 3;
                    } else if (bc instanceof CdmaCell) {
                        CdmaCell cdma = (CdmaCell) bc;
                        if (!cdma.i) {
                            cellOffset = CdmaEncoder.encode(
                                    writer,
                                    cdma.j,
                                    cdma.k,
                                    cdma.l,
                                    cdma.m,
                                    cdma.n,
                                    cdma.c);
                        } else {
                            cellOffset = CdmaEncoder.encode(
                                    writer,
                                    cdma.j,
                                    cdma.k,
                                    cdma.l,
                                    cdma.m,
                                    cdma.n,
                                    cdma.c,
                                    cdma.d);
                        }
                        cellType = 2;
                    } else if (bc instanceof WcdmaCell) {
                        WcdmaCell wcdma = (WcdmaCell) bc;
                        cellOffset = WcdmaEncoder.encode(
                                writer,
                                wcdma.b(),
                                wcdma.c(),
                                wcdma.j,
                                wcdma.k,
                                wcdma.l,
                                wcdma.c,
                                wcdma.m,
                                wcdma.d);
                        cellType = 4;
                    }

                    // a cell that cannot be encoded drops the whole cell section
                    if (cellOffset == -1) {
                        // cellInfoOffset then stays -1, and a subclass that matches none of the
                        // four branches also leaves cellOffset at -1 and lands here.
                        break cellInfo;
                    }

                    // The booleans h and i are written as bytes 1 or 0, and g is narrowed to
                    // short.
                    cells[i] = CellEncoder.encodeCell(writer, bc.h ? (byte) 1 : (byte) 0, bc.i ? (byte) 1 : (byte) 0, (short) bc.g, cellType, cellOffset);
                }

                int operatorOffset = writer.createString(cell.operator);
                int cellsOffset = ListEncoder.encodeIntArray(writer, cells);

                int[] history = new int[cell.historyMainCells.size()];
                for (int i = 0; i < history.length; i++) {
                    BaseCell hc = cell.historyMainCells.get(i);
                    // The age is the seconds since the cell's e timestamp on the elapsedRealtime
                    // clock. Anything above 0x7FFF (32767), or negative, is pinned to 32767 so it
                    // fits a short; e.g. 40000 s becomes 32767.
                    long age = (SystemClock.elapsedRealtime() - hc.e) / 1000;
                    if (age > 0x7FFF || age < 0) age = 0x7FFF;
                    byte cellType = 0;
                    int entryOffset = 0;
                    // GSM, LTE and WCDMA history entries all share type 1 and the two-id
                    // AgeEncoder form; CDMA uses type 2 with three ids. Other subclasses produce
                    // type 0 with offset 0.
                    if (hc instanceof GsmCell) {
                        GsmCell gsm = (GsmCell) hc;
                        entryOffset = AgeEncoder.encodeAge(writer, gsm.j, gsm.k, (short) age);
                        cellType = 1;
                    } else if (hc instanceof LteCell) {
                        LteCell lte = (LteCell) hc;
                        entryOffset = AgeEncoder.encodeAge(writer, lte.j, lte.k, (short) age);
                        cellType = 1;
                    } else if (hc instanceof CdmaCell) {
                        CdmaCell cdma = (CdmaCell) hc;
                        entryOffset = CdmaAgeEncoder.encodeCdmaAge(writer, cdma.j, cdma.k, cdma.l, (short) age);
                        cellType = 2;
                    } else if (hc instanceof WcdmaCell) {
                        WcdmaCell wcdma = (WcdmaCell) hc;
                        entryOffset = AgeEncoder.encodeAge(writer, wcdma.j, wcdma.k, (short) age);
                        cellType = 1;
                    }
                    history[i] = EntryEncoder.encode(writer, cellType, entryOffset);
                }

                // vector elements are written in reverse order
                writer.startVector(4, history.length, 4);
                for (int i = history.length - 1; i >= 0; i--) {
                    writer.addVectorOffset(history[i]);
                }
                int historyOffset = writer.endVector();

                // A table with four slots, filled by slot index: 0 operator, 1 radioType byte, 2
                // cell vector, 3 history vector.
                writer.startTable(4);
                writer.addOffset(3, historyOffset);
                writer.addOffset(2, cellsOffset);
                writer.addOffset(0, operatorOffset);
                writer.addByte(1, cell.radioType);
                cellInfoOffset = writer.endTable();
            }

            int timeInfoOffset = -1;
            // The do/while(false) only exists so break can skip the time section without building
            // it.
            do {
                if (times == null) break;
                if (times.size() == 0) break;
                // Each entry's g is recomputed from its a through ListUtil.toScore before writing,
                // which mutates the caller's objects.
                for (TimeUtil t : times) t.g = ListUtil.toScore(t.a);

                int count = times.size();
                if (count <= 0) break;
                int[] items = new int[count];
                for (int i = 0; i < items.length; i++) {
                    TimeUtil t = times.get(i);

                    int operatorOffset = writer.createString(t.b);
                    // Flags the entry whose a equals activeTime; -1 never counts, so an activeTime
                    // of -1 flags nothing.
                    boolean istep = t.a == activeTime && t.a != -1;
                    items[i] = TimeEncoder.encodeEntry(
                            writer,
                            istep,
                            t.a,
                            (short) t.c,
                            operatorOffset,
                            t.g,
                            (short) t.d);
                }
                int listOffset = TimeListEncoder.encodeList(writer, items);
                // A one-slot table wraps the list so the root can reference it.
                writer.startTable(1);
                writer.addOffset(0, listOffset);
                timeInfoOffset = writer.endTable();
            } while (false);

            do {
                // The root table always carries the location in slot 0; time goes in slot 1 and
                // cells in slot 2, each only when it was built.
                FrameEncoder.writeHeader(writer);
                writer.addOffset(0, locationOffset);

                if (cellInfoOffset > 0) {
                    writer.addOffset(2, cellInfoOffset);
                }

                if (timeInfoOffset > 0) {
                    writer.addOffset(1, timeInfoOffset);
                }

                int root = writer.endTable();
                // The buffer is finished with the root offset before its bytes are copied out.
                writer.finish(root);

                result = writer.toBytes();
            } while (false);
        } catch (Throwable e) {
        }

        // This is null if any step above threw.
        return result;
    }
}
