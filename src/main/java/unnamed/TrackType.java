package unnamed;

/** The kind of media track a transcoding step works on. */
public enum TrackType {
    VIDEO,
    AUDIO
}
