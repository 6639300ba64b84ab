/*
 * Holds one global static session counter that starts at zero and is shared by all callers.
 */
package app.stat.api;

public class StatState {
    public static int sessionCount = 0;
}
