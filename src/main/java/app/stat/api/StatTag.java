/*
 * Empty interface with no members, usable only as a type marker.
 */
package app.stat.api;

public interface StatTag {
}
