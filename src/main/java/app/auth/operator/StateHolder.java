package app.auth.operator;

/**
 * Holds the active, backup and default protocol configs.
 */
public class StateHolder {

    public ProtocolConfig primary;
    public ProtocolConfig secondary = null;
    public ProtocolConfig fallback = null;
    public static volatile StateHolder instance;

    /**
     * Same double-checked lazy singleton as LibProbe.
     */
    public static StateHolder getInstance() {
        if (instance == null) {
            synchronized (StateHolder.class) {
                if (instance == null) {
                    instance = new StateHolder();
                }
            }
        }
        return instance;
    }

    // Returns the active config, or the default one when none is active
    public ProtocolConfig getActive() {
        // The backup config is never returned here, even when the active one is null.
        return primary != null ? primary : fallback;
    }

    /**
     * Replaces all three configs at once; passing null clears that slot.
     */
    public void setConfigs(ProtocolConfig active, ProtocolConfig backup, ProtocolConfig defaultConfig) {
        this.fallback = defaultConfig;
        this.primary = active;
        this.secondary = backup;
    }
}
