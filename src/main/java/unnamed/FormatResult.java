package unnamed;

/** What a track strategy decided for one track: absent, dropped, copied as is, or re-encoded. */
public enum FormatResult {
    ABSENT,
    REMOVING,
    PASS_THROUGH,
    COMPRESSING;

    /** True when the track is decoded and encoded again. */
    public boolean isTranscoding() {
        return this == COMPRESSING;
    }
}
