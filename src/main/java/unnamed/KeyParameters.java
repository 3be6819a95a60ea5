/*
 * Defines five fixed parameter presets and looks them up by integer id. Ids run from 5 (SMALL) to
 * 9 (XXLARGE); every preset has 32 in keyBits, and rounds rise by 5 per step, from 5 to 25. BY_ID
 * is declared after the constants, so its initializer runs once they are all set and sees no
 * nulls.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class KeyParameters {
  public static final KeyParameters LARGE = new KeyParameters(7, 32, 15, DefaultSpec.defaultProvider);
  public static final KeyParameters MEDIUM = new KeyParameters(6, 32, 10, DefaultSpec.defaultProvider);
  public static final KeyParameters SMALL = new KeyParameters(5, 32, 5, DefaultSpec.defaultProvider);
  public static final KeyParameters XLARGE = new KeyParameters(8, 32, 20, DefaultSpec.defaultProvider);
  public static final KeyParameters XXLARGE = new KeyParameters(9, 32, 25, DefaultSpec.defaultProvider);
  /**
   * The map is public and mutable, so what fromId finds depends on what has been put into it since
   * class load.
   */
  public static Map<Object, KeyParameters> BY_ID = new HashMap<Object, KeyParameters>() {
    {
      KeyParameters keyParameters = KeyParameters.SMALL;
      put(Integer.valueOf(keyParameters.id), keyParameters);
      KeyParameters keyParameters2 = KeyParameters.MEDIUM;
      put(Integer.valueOf(keyParameters2.id), keyParameters2);
      KeyParameters keyParameters3 = KeyParameters.LARGE;
      put(Integer.valueOf(keyParameters3.id), keyParameters3);
      KeyParameters keyParameters4 = KeyParameters.XLARGE;
      put(Integer.valueOf(keyParameters4.id), keyParameters4);
      KeyParameters keyParameters5 = KeyParameters.XXLARGE;
      put(Integer.valueOf(keyParameters5.id), keyParameters5);
    }
  };
  public final int id;
  public final int keyBits;
  public final ObjectIdentifier provider;
  public final int rounds;

  public KeyParameters(int i, int i2, int i3, ObjectIdentifier objectIdentifier) {
    this.id = i;
    this.keyBits = i2;
    this.rounds = i3;
    this.provider = objectIdentifier;
  }

  /**
   * Example: fromId(7) returns LARGE, with rounds 15. An id outside the map, such as 4, returns
   * null from HashMap.get, and callers must handle that.
   */
  public static KeyParameters fromId(int i) {
    return (KeyParameters) BY_ID.get(Integer.valueOf(i));
  }
}
