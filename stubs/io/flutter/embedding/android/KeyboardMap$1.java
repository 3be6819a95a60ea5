// Stand-in for Flutter's KeyboardMap scan-code table class (io.flutter.embedding.android.KeyboardMap$1, named as the code names it).
package io.flutter.embedding.android;

import java.util.HashMap;

/** Scan code to physical key id. */
public class KeyboardMap$1 extends HashMap<Long, Long> {
}
