package app.http;

/** The location helpers' settings object, as ConfigHolder keeps it; no setting is read in this tree. */
public final class ConfigSettings {
}
