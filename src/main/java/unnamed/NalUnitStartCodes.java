package unnamed;

/**
 * These are the three-byte and four-byte start-code prefixes that separate NAL units in an Annex B
 * byte stream.
 */
public class NalUnitStartCodes {
  public static final byte[] SHORT_START_CODE = new byte[] {0, 0,  1   };
  public static final byte[] LONG_START_CODE  = new byte[] {0, 0, 0, 1 };
}
