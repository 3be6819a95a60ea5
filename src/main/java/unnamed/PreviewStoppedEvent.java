package unnamed;

/**
 * Event-bus message that tells the camera view that the camera preview has stopped.
 */
public final class PreviewStoppedEvent {
}
