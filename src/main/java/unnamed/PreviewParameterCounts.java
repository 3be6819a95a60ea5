/*
 * Counts how many preview values a provider yields by counting its getValues() sequence; count
 * only delegates to countValues.
 */
package unnamed;

import androidx.compose.ui.tooling.preview.PreviewParameterProvider;

import java.io.IOException;

import kotlin.sequences.SequencesKt;

public final class PreviewParameterCounts<T> {
    static public int count(PreviewParameterProvider provider) throws IOException {
        return countValues(provider);
    }

    static public int countValues(PreviewParameterProvider provider)  throws IOException {
        // Counting walks the whole sequence, so the provider's sequence must be finite.
        return SequencesKt.count(provider.getValues());
    }
}
