/*
 * Fills in an audio output MediaFormat from the input tracks and AudioSettings. A setting of -1
 * (or Long.MIN_VALUE for bitrate) means the value is derived from the inputs, and the call always
 * reports compressing.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Builds the audio output format from the input formats and the configured settings.
 */
public class AudioTrackFormatStrategy implements TranscoderFactory {

    public AudioSettings settings;

    public AudioTrackFormatStrategy(@NonNull AudioSettings settings) {
        this.settings = settings;
    }

    @Override
    @NonNull
    public FormatResult createTranscoder(@NonNull List<MediaFormat> inputs, @NonNull MediaFormat outputFormat) {
        int channels = settings.channelCount;
        // The derived channel count is the largest among the inputs. With no inputs it stays 0.
        if (channels == -1) {
            channels = 0;
            for (final MediaFormat inputMediaFormat : inputs) {
                channels = Math.max(channels, inputMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            }
        }

        int sampleRate = settings.sampleRate;
        // The derived sample rate is the smallest among the inputs, so resampling only goes
        // downward. With no inputs it stays Integer.MAX_VALUE.
        if (sampleRate == -1) {
            sampleRate = Integer.MAX_VALUE;
            for (final MediaFormat inputMediaFormat : inputs) {
                sampleRate = Math.min(sampleRate, inputMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            }
        }

        final long bitrate;
        // A lone input keeps its own bitrate only when every setting is derived and the input
        // carries a bitrate.
        if (inputs.size() == 1
                && settings.channelCount == -1
                && settings.sampleRate == -1
                && settings.bitrate == Long.MIN_VALUE
                && inputs.get(0).containsKey(MediaFormat.KEY_BIT_RATE)) {
            bitrate = inputs.get(0).getInteger(MediaFormat.KEY_BIT_RATE);
        } else if (settings.bitrate == Long.MIN_VALUE) {
            // This estimate uses 16 bits per sample scaled by 0.75. For example, 44100 Hz stereo
            // gives 16*44100*2*0.75 = 1,058,400.
            bitrate = (long) (16L * sampleRate * channels * 0.75);
        } else {
            bitrate = settings.bitrate;
        }

        outputFormat.setString(MediaFormat.KEY_MIME, settings.mimeType);
        outputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channels);
        // The bitrate is narrowed to int because MediaFormat stores this key as an int.
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int) bitrate);

        // AAC exclusive
        if (MediaFormat.MIMETYPE_AUDIO_AAC.equalsIgnoreCase(settings.mimeType)) {
            // AAC output uses the Low Complexity profile.
            outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        }

        return FormatResult.COMPRESSING;
    }

    public static class AudioSettings {
        public String mimeType;
        public int channelCount;
        public int sampleRate;
        public long bitrate;
    }
}
