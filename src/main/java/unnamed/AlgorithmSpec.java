/*
 * Describes four fixed modes, each a set of integer parameters plus a codec identifier, and looks
 * one up by its integer code through a prebuilt map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AlgorithmSpec {

    public static final AlgorithmSpec MODE_FOUR = new AlgorithmSpec(4, 32, 8, 34, 0, 1124, DefaultSpec.IDENTIFIER);

    public static final AlgorithmSpec MODE_ONE = new AlgorithmSpec(1, 32, 1, 265, 7, 8516, DefaultSpec.IDENTIFIER);

    public static final AlgorithmSpec MODE_THREE = new AlgorithmSpec(3, 32, 4, 67, 4, 2180, DefaultSpec.IDENTIFIER);

    public static final AlgorithmSpec MODE_TWO = new AlgorithmSpec(2, 32, 2, 133, 6, 4292, DefaultSpec.IDENTIFIER);

    /**
     * Static fields initialize in textual order, so this map must stay below the four MODE_
     * constants; placed above them it would store null values.
     */
    public static final Map<Object, AlgorithmSpec> MODES_BY_CODE = new HashMap<Object, AlgorithmSpec>() {
        {
            put(Integer.valueOf(AlgorithmSpec.MODE_ONE.code), AlgorithmSpec.MODE_ONE);
            put(Integer.valueOf(AlgorithmSpec.MODE_TWO.code), AlgorithmSpec.MODE_TWO);
            put(Integer.valueOf(AlgorithmSpec.MODE_THREE.code), AlgorithmSpec.MODE_THREE);
            put(Integer.valueOf(AlgorithmSpec.MODE_FOUR.code), AlgorithmSpec.MODE_FOUR);
        }
    };

    public final int blockSize;
    
    public final int channels;

    public final ObjectIdentifier codec;

    public final int code;

    public final int sampleRate;

    // The fifth and sixth arguments are accepted but not stored.
    public AlgorithmSpec(int code2, int blockSize2, int channels2, int sampleRate2, int firstReserved, int secondReserved, ObjectIdentifier codec2) {
        this.code = code2;
        this.blockSize = blockSize2;
        this.channels = channels2;
        this.sampleRate = sampleRate2;
        this.codec = codec2;
    }

    /**
     * The int is boxed to an Integer so it matches the map keys; an unknown code, for example 5,
     * returns null.
     */
    public static AlgorithmSpec fromCode(int code2) {
        return MODES_BY_CODE.get(code2);
    }
}
