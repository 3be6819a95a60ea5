package unnamed;

/**
 * Gathers numeric constants under names for texture, filter, wrap and shader settings. The class
 * has no state or logic, and each static final primitive is inlined wherever it is used.
 */
public final class GlConstants {
    public static final int attrPosition = 5126;
    public static final int paramCount = 5;
    public static final int texture0 = 33984;
    public static final int textureExternal = 36197;
    public static final int minFilter = 10241;
    public static final int magFilter = 10240;
    public static final int wrapS = 10242;
    public static final int wrapT = 10243;
    public static final int clampToEdge = 33071;
    /**
     * Unlike the rest, these two are declared float, so callers get a float value directly.
     */
    public static final float NEAREST = 9728.0f;
    public static final float LINEAR = 9729.0f;
    public static final int compileStatus = 35713;
    public static final int linkStatus = 35714;
    public static final int vertexShader = 35633;
    public static final int fragmentShader = 35632;
}
