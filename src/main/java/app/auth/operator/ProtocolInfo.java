/*
 * Plain holder of request fields for a protocol call; version defaults to "2".
 */
package app.auth.operator;

public class ProtocolInfo {

    public String requestId;
    public String appKey;
    public String appId;
    public String appPackage;
    public String token;
    public String phone;
    public String timestamp;
    public String sign;
    public String version = "2";

}
