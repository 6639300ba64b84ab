package app.privacy.sdk.listener;

/**
 * Told when the user taps a protocol link of the privacy text: the span's index (1-based), its
 * label and the link key.
 */
public interface PrivacyClickListener {
    void onSpanClick(int index, String label, String key);
}
