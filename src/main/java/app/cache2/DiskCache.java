/*
 * Empty type that disk caches implement and that entries receive as owner.
 */
package app.cache2;

public interface   DiskCache {
}
