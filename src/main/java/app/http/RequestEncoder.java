package app.http;

import com.google.flatbuffers.FlatBufferBuilder;

/** The cell/Wi-Fi query's FlatBuffers table: its fields in the order they are passed. */
public final class RequestEncoder {
    private RequestEncoder() {
    }

    public static int encode(FlatBufferBuilder builder, int version, int sdkInfo, int runInfo, byte requestType,
                             int wifi, int cell, int appKey, int netType, long timestamp, int wifiCurrent,
                             int wifiAround, int cellCurrent, int cellHistory) {
        builder.startTable(13);
        builder.addLong(8, timestamp, 0L);
        builder.addInt(0, version, 0);
        builder.addOffset(1, sdkInfo, 0);
        builder.addOffset(2, runInfo, 0);
        builder.addOffset(4, wifi, 0);
        builder.addOffset(5, cell, 0);
        builder.addOffset(6, appKey, 0);
        builder.addOffset(7, netType, 0);
        builder.addOffset(9, wifiCurrent, 0);
        builder.addOffset(10, wifiAround, 0);
        builder.addOffset(11, cellCurrent, 0);
        builder.addOffset(12, cellHistory, 0);
        builder.addByte(3, requestType, 0);
        return builder.endTable();
    }
}
