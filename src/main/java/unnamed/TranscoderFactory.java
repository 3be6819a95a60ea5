/*
 * Builds a FormatResult from track formats and a target MediaFormat; the arguments and the result
 * are declared non-null.
 */
package unnamed;

import android.media.MediaFormat;

import androidx.annotation.NonNull;

import java.util.List;

public interface TranscoderFactory {

    @NonNull
    FormatResult createTranscoder(@NonNull List<MediaFormat> trackFormats,@NonNull MediaFormat targetFormat);

}
