package app.privacy.sdk.oaid;

/**
 * Holds the device's OAID (the advertising id of Chinese vendors' phones) once it has been read;
 * null while none is known. No vendor OAID service is bound here, so it stays null.
 */
public final class OaidManager {
    public static OaidManager instance;
    public volatile String oaid;
}
