/*
 * CDMA cell record that adds system, network and base-station ids plus latitude and longitude to
 * BaseCell, with copy and clone both producing a field-for-field duplicate.
 */
package app.http;

public final class CdmaCell extends BaseCell {
    public int systemId = 0;
    public int networkId = 0;
    public int baseStationId = 0;
    public int latitude = 0;
    public int longitude = 0;

    public CdmaCell(boolean isRegistered, boolean isCdmaNetwork) {
        super(isRegistered, isCdmaNetwork);
    }

    @Override
    public final BaseCell copy() {
        // The duplicate keeps the same registered and newInterface flags. copyFrom brings over the
        // shared BaseCell state, and then the five CDMA fields are copied across.
        CdmaCell clone = new CdmaCell(registered, newInterface);
        clone.copyFrom(this);
        clone.systemId = this.systemId;
        clone.networkId = this.networkId;
        clone.baseStationId = this.baseStationId;
        clone.latitude = this.latitude;
        clone.longitude = this.longitude;
        return clone;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // clone delegates to copy, so the two always return the same kind of duplicate.
        return copy();
    }

    @Override
    public final String toString() {
        return "AmapCellCdma{sid=" + systemId + ", nid=" + networkId + ", bid=" + baseStationId
                + ", latitude=" + latitude + ", longitude=" + longitude + "}" + super.toString();
    }
}
