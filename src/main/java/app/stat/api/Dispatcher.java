/*
 * Declares one generic entry point that takes an integer method code and an argument array.
 */
package app.stat.api;

public interface Dispatcher {
  Object invoke(int method, Object[] arg);
}
