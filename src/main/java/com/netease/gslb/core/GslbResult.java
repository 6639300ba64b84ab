package com.netease.gslb.core;

public class GslbResult implements Cloneable {
    public String url = null;
    public String ip = "";
    public int priority = 0;
    public int weight = 0;

    /**
     * Only url is set; ip keeps its empty default and priority and weight stay zero until
     * assigned.
     */
    public GslbResult(String value){
        url = value;
    }

    @Override
    public GslbResult clone() {
        try {
            // Object.clone copies each field shallowly; all four are strings or ints, so the copy
            // shares no mutable state.
            return (GslbResult)super.clone();
        } catch (Throwable th){
            // The throw keyword tells the compiler this branch ends, because rethrow itself never
            // returns.
            throw rethrow(th);
        }
    }

    @Override
    public String toString(){
        StringBuilder ret = new StringBuilder();
        ret.append("GslbResult {")
                .append("url:").append(url).append("").append(ip)
                .append(", priority:").append(priority)
                .append(", weight:").append(weight).append("");

        return ret.toString();
    }

    // Rethrows any throwable unchecked, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
