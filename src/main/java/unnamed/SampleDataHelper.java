package unnamed;

/**
 * Type of the sample-data writing helpers (SampleDataWriter); it declares no members of its own.
 */
public interface SampleDataHelper {
}
