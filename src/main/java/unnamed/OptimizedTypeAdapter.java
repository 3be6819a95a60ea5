package unnamed;

/**
 * Marks the generated Gson adapters that read and write field names through the shared name table
 * of {@link OptimizedJsonReader} and {@link OptimizedJsonWriter}.
 */
public interface OptimizedTypeAdapter {
}
