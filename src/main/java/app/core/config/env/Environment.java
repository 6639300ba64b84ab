package app.core.config.env;

/**
 * The server environment the app talks to: "prod" turns on certificate pinning for the
 * production API host. Read from the system property "lanling.environment", "dev" when unset.
 */
public class Environment {

    public static volatile String current = System.getProperty("lanling.environment", "dev");
}
