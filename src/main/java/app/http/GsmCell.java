/*
 * GSM cell record holding an area code and cell id, with psc, arfcn, bsic and timing advance
 * starting at Integer.MAX_VALUE. copy and clone build a field-for-field duplicate.
 */
package app.http;

public final class GsmCell extends BaseCell {
    public int areaCode = 0;
    public int cellId = 0;
    public int psc = 0x7FFFFFFF;
    public int arfcn = 0x7FFFFFFF;
    public int bsic = 0x7FFFFFFF;
    public int timingAdvance = 0x7FFFFFFF;

    public GsmCell(boolean isRegistered, boolean isGsmNetwork) {
        super(isRegistered, isGsmNetwork);
    }

    @Override
    public final BaseCell copy() {
        // Keeps the registered and newInterface flags and copies shared BaseCell state through
        // copyFrom. It then copies all six GSM fields, including the ones still at their starting
        // value.
        GsmCell clone = new GsmCell(this.registered, this.newInterface);
        clone.copyFrom(this);
        clone.areaCode = this.areaCode;
        clone.cellId = this.cellId;
        clone.psc = this.psc;
        clone.arfcn = this.arfcn;
        clone.bsic = this.bsic;
        clone.timingAdvance = this.timingAdvance;
        return clone;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // clone delegates to copy, so both give the same result.
        return copy();
    }

    @Override
    public final String toString() {
        return "AmapCellGsm{lac=" + this.areaCode + ", cid=" + this.cellId + ", psc=" + this.psc
                + ", arfcn=" + this.arfcn + ", bsic=" + this.bsic + ", timingAdvance="
                + this.timingAdvance + "}" + super.toString();
    }
}
