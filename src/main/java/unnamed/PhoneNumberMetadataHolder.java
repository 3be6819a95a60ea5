/*
 * Holds a metadata reader over the given asset loader, the resource path of the phone number
 * metadata, and two concurrent caches of region metadata, one keyed by name and one by numeric id.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class PhoneNumberMetadataHolder {
    public final ProtoMetadataReader parser;
    public final String metadataPath = "/io/michaelrocks/libphonenumber/android/data/PhoneNumberMetadataProto";
    public final ConcurrentHashMap<String, RegionMetadata> metadataByName;
    public final ConcurrentHashMap<Integer, RegionMetadata> metadataById;

    public PhoneNumberMetadataHolder(final AssetStreamOpener resourceLoader) {
        this.metadataByName = new ConcurrentHashMap<>();
        this.metadataById = new ConcurrentHashMap<>();
        this.parser = new ProtoMetadataReader(resourceLoader);
    }
}
