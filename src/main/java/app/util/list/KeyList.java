package app.util.list;

import java.util.ArrayList;

/**
 * An ordered list of cache keys, in the order they were added; the journal cache keeps the keys of
 * entries it created and has not yet seen committed here.
 */
public class KeyList<T> extends ArrayList<T> {
}
