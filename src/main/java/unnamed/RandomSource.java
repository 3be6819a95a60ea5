package unnamed;

import java.util.Random;

/** The shared random source of the plugin whose result runnable (DispatchRunnable14) reads it. */
public final class RandomSource {
    public static final Random random = new Random();

    private RandomSource() {
    }
}
