/*
 * LTE cell record with an area code and cell id, where pci, earfcn and timing advance start at
 * Integer.MAX_VALUE. The constructor always passes true as BaseCell's second flag, and copy
 * duplicates the cell field by field.
 */
package app.http;

public final class LteCell extends BaseCell {
    public int areaCode = 0;
    public int cellId = 0;
    public int pci = Integer.MAX_VALUE;
    public int earfcn = Integer.MAX_VALUE;
    public int timingAdvance = Integer.MAX_VALUE;

    public LteCell(boolean isRegistered) {
        super(isRegistered, true);
    }

    @Override
    public final BaseCell copy() {
        // Only registered needs to be passed, because the constructor fixes the second flag.
        // copyFrom then brings over the shared BaseCell state.
        LteCell clone = new LteCell(this.registered);
        clone.copyFrom(this);
        clone.areaCode = this.areaCode;
        clone.cellId = this.cellId;
        clone.pci = this.pci;
        clone.earfcn = this.earfcn;
        clone.timingAdvance = this.timingAdvance;
        return clone;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final String toString() {
        return "AmapCellLte{lac=" + this.areaCode + ", cid=" + this.cellId + ", pci=" + this.pci
                + ", earfcn=" + this.earfcn + ", timingAdvance=" + this.timingAdvance + "}"
                + super.toString();
    }
}
