/*
 * Holds one shared ConfigSettings reference, published between threads through a volatile field.
 */
package app.http;

/**
 * 配置对象持有者
 */
public final class ConfigHolder {
    public static volatile ConfigSettings instance;
}
