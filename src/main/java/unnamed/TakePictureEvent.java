package unnamed;

/**
 * Event-bus message that asks the camera view to take a picture (CameraView acts on it only in live view).
 */
public final class TakePictureEvent {
}
