/*
 * Supplies a JsonPreferences made from a Context and a Moshi instance, each taken fresh from its
 * own injected provider on every get; the raw Provider type means callers receive the result as
 * Object.
 */
package unnamed;

import android.content.Context;

import com.squareup.moshi.Moshi;

import java.util.Objects;

import javax.inject.Provider;

/**
 * Every get call builds a new JsonPreferences. Nothing is cached here.
 */
public final class AnalyticsTrackerProvider implements Provider
{
    public final AdModule module;
    public final Provider<Context> contextProvider;
    public final Provider<Moshi> moshiProvider;
    
    public AnalyticsTrackerProvider(final AdModule module, final Provider<Context> contextProvider, final Provider<Moshi> moshiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.moshiProvider = moshiProvider;
    }
    
    @Override
    public Object get() {
        final AdModule module = this.module;
        final Context context = this.contextProvider.get();
        final Moshi moshi = this.moshiProvider.get();
        // Runs after both providers have already been called, so a null module still triggers
        // their work before the NullPointerException.
        Objects.requireNonNull(module);
        return new JsonPreferences(context, moshi);
    }
}
