package core.common;

/**
 * Whether the server has put this client in developer mode (it says so in each answer's
 * extData.inDevMode); turns on extra logging.
 */
public class DevModeConfig {

    public static volatile boolean inDevMode;
}
