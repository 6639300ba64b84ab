/*
 * Maps message id-type names to integer codes and back; AppMessage uses typeCodes when writing and
 * typeNames when reading, and throws on any value missing from these tables.
 */
package app.buffer;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class MessageTypes {

  static final String LOCAL = "local";
  private static final String LEAN = "lean";
  private static final String NIM = "nim";
  private static final String TIM = "tim";

  public static final Map<String, Integer> typeCodes = new HashMap<>();
  public static final SparseArray<String> typeNames = new SparseArray<>();

  static {
    typeCodes.put(LOCAL, 1);
    typeCodes.put(LEAN, 2);
    typeCodes.put(NIM, 3);
    typeCodes.put(TIM, 4);

    typeNames.put(1, LOCAL);
    typeNames.put(2, LEAN);
    typeNames.put(3, NIM);
    typeNames.put(4, TIM);
  }


}
