/*
 * Declares a key-value preference store that writes ints, strings and booleans and reads ints.
 */
package app.stat.api;

public interface PrefStore {
  
  void putInt(String key, int val);
  
  void putString(String key, String val);
  
  void putBoolean(String key, boolean val);

  int getInt(String s);
}
