package app.http;

/**
 * Serializes the current ParamKeys values into a single flatbuffer-style request payload. The
 * shared instance reuses one writer, so concurrent buildPayload calls would interleave.
 */
public final class CellQueryRequest extends ProtocolBase {
    public static CellQueryRequest instance = new CellQueryRequest();

    public final byte[] buildPayload() {
        super.reset();
        byte[] data = null;
        try {
            int sdkInfoRef = writer.write(ParamKeys.sdkInfo);
            int runInfoRef = writer.write(ParamKeys.runInfo);
            int wifiRef = writer.write(ParamKeys.wifi);
            int cellRef = writer.write(ParamKeys.cell);
            // Null app key and network type are written as empty strings, so each reference always
            // points at a string.
            int appKeyRef = writer.write(null != ParamKeys.appKey ? ParamKeys.appKey : "");
            int netTypeRef = writer.write(null != ParamKeys.netType ? ParamKeys.netType : "");
            long timestamp = TimeUtil.toTimestamp(ParamKeys.time);
            int wifiCurrRef = writer.write(ParamKeys.wifiCurrent);
            int wifiAroundRef = writer.write(ParamKeys.wifiAround);
            int cellCurrRef = writer.write(ParamKeys.cellCurrent);
            int cellHistRef = writer.write(ParamKeys.cellHistory);
            int contentRef = RequestEncoder.encode(writer, ParamKeys.version, sdkInfoRef, runInfoRef,
                    (byte) ParamKeys.requestType, wifiRef, cellRef, appKeyRef, netTypeRef, timestamp,
                    wifiCurrRef, wifiAroundRef, cellCurrRef, cellHistRef);
            writer.finish(contentRef);
            data = writer.toByteArray();
        } catch (Exception ignored) {
        }
        return data;
    }

    public CellQueryRequest() {
        super(0x1400);
    }
}
