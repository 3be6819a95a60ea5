// Stand-in for Flutter's KeyboardMap key-code table class (io.flutter.embedding.android.KeyboardMap$2, named as the code names it).
package io.flutter.embedding.android;

import java.util.HashMap;

/** Key code to logical key id. */
public class KeyboardMap$2 extends HashMap<Long, Long> {
}
