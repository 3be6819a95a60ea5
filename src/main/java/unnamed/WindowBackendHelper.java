/*
 * Static entry points to the EmbeddingBackend companion: getBackend returns the backend for a
 * context, setDecorator installs a decorator through overrideDecorator, and reset calls the
 * companion's reset. Their RestrictTo annotations mark them for library or library-group use only.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.RestrictTo;
import androidx.window.embedding.EmbeddingBackend;
import androidx.window.embedding.EmbeddingBackendDecorator;

import kotlin.jvm.JvmStatic;

public final class WindowBackendHelper {

    static {
        EmbeddingBackend.Companion companion = EmbeddingBackend.Companion;
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    @JvmStatic
    public static EmbeddingBackend getBackend(Context context) {
        return EmbeddingBackend.Companion.getInstance(context);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    @JvmStatic
    public static void setDecorator(EmbeddingBackendDecorator decorator) {
        EmbeddingBackend.Companion.overrideDecorator(decorator);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
    @JvmStatic
    public static void reset() {
        EmbeddingBackend.Companion.reset();
    }
}
