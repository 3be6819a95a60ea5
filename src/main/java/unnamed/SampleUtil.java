/*
 * Static forwarders to a streamer object that add a final argument of 0 to each call; readSample
 * also passes allowEnd through and returns the streamer's result, with its checked exceptions
 * propagated unchanged.
 */
package unnamed;

import com.applovin.impl.xp;

import java.io.EOFException;
import java.io.InterruptedIOException;

public final class SampleUtil {

    public static void queueSample(com.applovin.impl.yo streamer, com.applovin.impl.fh data, int length) {
        streamer.a(data, length, 0);
    }

    public static int readSample(com.applovin.impl.yo streamer, com.applovin.impl.k5 input, int length, boolean allowEnd)
            throws com.applovin.impl.g1.a, com.applovin.impl.ni.a, com.applovin.impl.ta.c, com.applovin.impl.u8.b,
            com.applovin.impl.w4.b, xp.a, EOFException, InterruptedIOException {
        return streamer.a(input, length, allowEnd, 0);
    }

}
