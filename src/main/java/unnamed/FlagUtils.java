/*
 * Static helpers that build and read int bitmasks. They OR up to five values together, always
 * adding bit 128 in the default path, and mask out fixed bit groups.
 */
package unnamed;

import android.annotation.SuppressLint;

public final class FlagUtils {

  /**
   * Combines {@code flags} with the fixed bit {@code 128}.
   */
  public static int defaultFlags(int flags) {
    // Goes through combineThree, which ORs in 128; for example, 0x05 gives 0x85.
    return combineThree(flags, 0, 0);
  }

  /**
   * Combines {@code flags1}, {@code flags2}, etc. into a single {@code int} bitmask.
   */
  @SuppressLint("WrongConstant")
  public static
  int combineFlags(
          int flags1,
          int flags2,
          int flags3,
          int flags4,
          int flags5
  ) {
    // ORing is order-free and idempotent, so repeated or zero arguments change nothing.
    return flags1 |
            flags2 |
            flags3 |
            flags4 |
            flags5;
  }
  @SuppressLint("WrongConstant")
  public static int getAlignmentBits(int flags) {
    // Keeps bits 3 and 4 only; for example, 0x3F gives 0x18.
    return flags & 0x18;
  }
  @SuppressLint("WrongConstant")
  public static
  int getDirectionBits(int flags) {
    // Keeps bits 7 and 8. Since defaultFlags always sets 128, this returns at least 0x80 for any
    // of its results.
    return flags
            & 0x180;
  }
  @SuppressLint("WrongConstant")
  public static int getStyleBits(int flags) {
    // Keeps the low three bits, giving a value from 0 to 7.
    return flags
            & 7;
  }
  @SuppressLint("WrongConstant")
  public static int getFlagBit(int flags) {
    return flags
            & 0x40;
  }
  @SuppressLint("WrongConstant")
  public static int getSecondFlagBit(int flags) {
    return flags
            & 0x20;
  }

  public static int combineThree(
          int flags1,
          int flags2,
          int flags4
  ) {
    // The fixed 128 fills the last slot and 0 fills the fourth, which has no effect on the result.
    return combineFlags(
            flags1,
            flags2,
            flags4,
            0,
            128
    );
  }
}
