package app.privacy.sdk.listener;

/**
 * Receiver of privacy-page events; PrivacyConfig keeps the one registered.
 */
public interface PrivacyCallback {
}
