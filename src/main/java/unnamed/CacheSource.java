package unnamed;

/**
 * Three labels for where a cached item came from: source, transformed, or none.
 */
public enum CacheSource {

    SOURCE,

    TRANSFORMED,

    NONE,
    ;

    CacheSource() {
    }

}
