package unnamed;

/** Told when a location request fails (the location plugin's error callback). */
public interface ErrorHandler2 {
    void onError(ChannelError error);
}
