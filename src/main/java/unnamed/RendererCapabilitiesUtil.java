/*
 * Reads and writes renderer support fields packed into one int, each in its own bit range. Format
 * uses bits 0-2 (mask 7), adaptive bits 3-4 (24), tunneling bit 5 (32), getHardwareAcceleration
 * bit 6 (64), decoder bits 7-8 (384), and getHardwareAccelerationSupport bits 9-11 (3584). The
 * getters mask out one range. combineFlags ORs whole values with no shifting or masking, so each
 * argument must already sit in its own bits.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.media3.exoplayer.RendererCapabilities;

public final class RendererCapabilitiesUtil {
    @SuppressLint({"WrongConstant"})
    public static int getAdaptiveSupport(int supportFlags) {
        // Example: 0x1F & 24 = 24, keeping only bits 3 and 4.
        return supportFlags & 24;
    }

    @SuppressLint({"WrongConstant"})
    public static int getHardwareAccelerationSupport(int supportFlags) {
        return supportFlags & 3584;
    }

    @SuppressLint({"WrongConstant"})
    public static int getDecoderSupport(int supportFlags) {
        return supportFlags & 384;
    }

    @SuppressLint({"WrongConstant"})
    public static int getFormatSupport(int supportFlags) {
        return supportFlags & 7;
    }

    @SuppressLint({"WrongConstant"})
    public static int getHardwareAcceleration(int supportFlags) {
        return supportFlags & 64;
    }

    @SuppressLint({"WrongConstant"})
    public static int getTunnelingSupport(int supportFlags) {
        return supportFlags & 32;
    }

    @SuppressLint({"WrongConstant"})
    public static int combineFlags(int supportFlags, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport, int decoderSupport, int formatSupport) {
        // With plain OR, the parameter slot a value is passed in does not change the result, and
        // overlapping values merge their bits.
        return supportFlags | adaptiveSupport | tunnelingSupport | hardwareAccelerationSupport | decoderSupport | formatSupport;
    }

    public static boolean isFormatSupported(int supportFormatSupport, boolean allowExceedsCapabilities) {
        int formatSupport = RendererCapabilitiesUtil.getFormatSupport(supportFormatSupport);
        // Format field 4 always passes, and 3 passes only when allowExceedsCapabilities is true.
        // Example: 27 & 7 = 3, so the result follows the boolean.
        return formatSupport == 4 || (allowExceedsCapabilities && formatSupport == 3);
    }

    public static int createFlags(int formatSupport) {
        // Equals formatSupport | 128, because every other field is 0.
        return RendererCapabilitiesUtil.createFlagsWithState(formatSupport, 0, 0, 0);
    }

    public static int createFlagsWithDefaults(int formatSupport, int adaptiveSupport, int tunnelingSupport) {
        // Puts 128 in the decoder slot, so the decoder field defaults to that value unless the
        // arguments already set those bits.
        return RendererCapabilitiesUtil.combineFlags(formatSupport, adaptiveSupport, tunnelingSupport, 0, 128, 0);
    }

    public static int createFlagsWithState(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAcceleration) {
        // hardwareAcceleration is passed in the last slot, which only works because combineFlags
        // ORs all its arguments.
        return RendererCapabilitiesUtil.combineFlags(formatSupport, adaptiveSupport, tunnelingSupport, 0, 128, hardwareAcceleration);
    }

    public static int createFlagsWithCapabilities(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAcceleration, int decoderSupport) {
        return RendererCapabilitiesUtil.combineFlags(formatSupport, adaptiveSupport, tunnelingSupport, hardwareAcceleration, decoderSupport, 0);
    }

    public static void clearCapabilities(RendererCapabilities capabilities) {
    }

    public static void addListener(RendererCapabilities capabilities, RendererCapabilities.Listener listener) {
    }
}
