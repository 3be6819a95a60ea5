// Stand-in for Flutter's io.flutter.embedding.android.KeyboardMap (the key tables; its two map classes are KeyboardMap$1 and $2).
package io.flutter.embedding.android;

/** Tables from Android key identifiers to Flutter's key ids. */
public class KeyboardMap {
    /** Scan code to physical key id. */
    public static final KeyboardMap$1 scanCodeToPhysical = new KeyboardMap$1();
    /** Key code to logical key id. */
    public static final KeyboardMap$2 keyCodeToLogical = new KeyboardMap$2();
}
