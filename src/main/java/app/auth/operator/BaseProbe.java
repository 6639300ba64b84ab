/*
 * Empty abstract type through which the shared probe instance is exposed.
 */
package app.auth.operator;

public abstract class BaseProbe {
}
