/*
 * Builds a cell-query request body from the static ParamKeys values. Each byte array and string is
 * written into the inherited writer, RequestEncoder combines the returned references and the
 * timestamp into a root, and the finished buffer is returned as bytes.
 */
package app.http;

public final class CellQueryRequest extends ProtocolBase {
    public static CellQueryRequest instance = new CellQueryRequest();

    public final byte[] buildPayload() {
        super.reset();
        byte[] data = null;
        try {
            int sdkInfoRef = writer.createByteVector(ParamKeys.sdkInfo);
            int runInfoRef = writer.createByteVector(ParamKeys.runInfo);
            int wifiRef = writer.createByteVector(ParamKeys.wifi);
            int cellRef = writer.createByteVector(ParamKeys.cell);
            // A null appKey or netType is written as an empty string.
            int appKeyRef = writer.createString(null != ParamKeys.appKey ? ParamKeys.appKey : "");
            int netTypeRef = writer.createString(null != ParamKeys.netType ? ParamKeys.netType : "");
            long timestamp = TimeUtil.toTimestamp(ParamKeys.time);
            int wifiCurrRef = writer.createByteVector(ParamKeys.wifiCurrent);
            int wifiAroundRef = writer.createByteVector(ParamKeys.wifiAround);
            int cellCurrRef = writer.createByteVector(ParamKeys.cellCurrent);
            int cellHistRef = writer.createByteVector(ParamKeys.cellHistory);
            // Every child value is created before this call, because the encoder receives only
            // their references.
            int contentRef = RequestEncoder.encode(writer, ParamKeys.version, sdkInfoRef, runInfoRef,
                    (byte) ParamKeys.requestType, wifiRef, cellRef, appKeyRef, netTypeRef, timestamp,
                    wifiCurrRef, wifiAroundRef, cellCurrRef, cellHistRef);
            writer.finish(contentRef);
            // Any exception during building leaves data null, so callers must handle a null
            // payload.
            data = writer.sizedByteArray();
        } catch (Exception ignored) {
        }
        return data;
    }

    public CellQueryRequest() {
        super(0x1400);
    }
}
