package app.http;

/**
 * Common part of a radio cell seen by the phone: whether the phone is registered on it, whether
 * it came from the newer cell-info interface, when it was observed and when the cell history last
 * refreshed it (both in milliseconds). Subclasses add the identity fields of their radio type.
 * Two cells are equal when they name the same cell (see CellCache.CellInfo.isSameCell).
 */
public abstract class BaseCell implements Cloneable {
    public boolean registered;
    public boolean newInterface;
    public long timestamp = 0L;
    public long updateTime = 0L;

    public BaseCell(boolean registered, boolean newInterface) {
        this.registered = registered;
        this.newInterface = newInterface;
    }

    /** An independent copy of this cell, of the same type. */
    public abstract BaseCell copy();

    /** Copies the common fields from another cell. */
    public final void copyFrom(BaseCell other) {
        this.registered = other.registered;
        this.newInterface = other.newInterface;
        this.timestamp = other.timestamp;
        this.updateTime = other.updateTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseCell && CellCache.CellInfo.isSameCell(this, (BaseCell) o);
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    @Override
    public String toString() {
        return "AmapCell{registered=" + registered + ", newInterface=" + newInterface
                + ", timestamp=" + timestamp + ", updateTime=" + updateTime + "}";
    }
}
