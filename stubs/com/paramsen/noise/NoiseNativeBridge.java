// Stand-in for com.paramsen:noise's NoiseNativeBridge (jitpack only; the JNI kissfft is done in Java here).
package com.paramsen.noise;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Real-input FFT. realConfig(n) makes a handle for size n; real(src, dst, handle) writes the
 * n/2+1 complex bins as (re, im) pairs into dst, which holds n+2 floats.
 */
public final class NoiseNativeBridge {
    public static final Companion a = new Companion();

    private static final Map<Long, Integer> CONFIGS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    private NoiseNativeBridge() {
    }

    public static final class Companion {
        private Companion() {
        }

        public long realConfig(int inSize) {
            return NoiseNativeBridge.realConfig(inSize);
        }

        public void realConfigDispose(long cfgPointer) {
            CONFIGS.remove(cfgPointer);
        }
    }

    public static long realConfig(int inSize) {
        if (inSize <= 0 || inSize % 2 != 0) {
            throw new IllegalArgumentException("FFT size must be even and positive: " + inSize);
        }
        long handle = NEXT.getAndIncrement();
        CONFIGS.put(handle, inSize);
        return handle;
    }

    public static void real(float[] src, float[] dst, long cfgPointer) {
        Integer n = CONFIGS.get(cfgPointer);
        if (n == null) {
            throw new IllegalStateException("Unknown FFT config " + cfgPointer);
        }
        if (src.length < n || dst.length < n + 2) {
            throw new IllegalArgumentException("src must hold " + n + " and dst " + (n + 2) + " floats");
        }
        for (int k = 0; k <= n / 2; k++) {
            double re = 0, im = 0;
            for (int t = 0; t < n; t++) {
                double angle = -2 * Math.PI * k * t / n;
                re += src[t] * Math.cos(angle);
                im += src[t] * Math.sin(angle);
            }
            dst[2 * k] = (float) re;
            dst[2 * k + 1] = (float) im;
        }
    }
}
