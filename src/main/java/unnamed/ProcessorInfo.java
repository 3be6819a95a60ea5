/*
 * Caches the number of available processors, read once at class initialization.
 */
package unnamed;

public final class ProcessorInfo {
    public static final int processorCount = Runtime.getRuntime().availableProcessors();
}
