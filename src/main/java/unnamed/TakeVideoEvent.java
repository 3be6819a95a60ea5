package unnamed;

/**
 * Event-bus message that asks the camera view to start recording a video (CameraView acts on it only in live view).
 */
public final class TakeVideoEvent {
}
