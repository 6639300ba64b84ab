package app.http;

/**
 * A WCDMA cell, identified by location area code and cell id; the scrambling code (psc) and
 * channel (uarfcn) use Integer.MAX_VALUE to mean unavailable.
 */
public final class WcdmaCell extends BaseCell {
    public int areaCode = 0;
    public int cellId = 0;
    public int psc = Integer.MAX_VALUE;
    public int uarfcn = Integer.MAX_VALUE;

    public WcdmaCell(boolean isRegistered, boolean newInterface) {
        super(isRegistered, newInterface);
    }

    @Override
    public final BaseCell copy() {
        WcdmaCell clone = new WcdmaCell(this.registered, this.newInterface);
        clone.copyFrom(this);
        clone.areaCode = this.areaCode;
        clone.cellId = this.cellId;
        clone.psc = this.psc;
        clone.uarfcn = this.uarfcn;
        return clone;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public final String toString() {
        return "AmapCellWcdma{lac=" + this.areaCode + ", cid=" + this.cellId + ", psc=" + this.psc
                + ", uarfcn=" + this.uarfcn + "}" + super.toString();
    }
}
