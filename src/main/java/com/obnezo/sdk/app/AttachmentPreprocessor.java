package com.obnezo.sdk.app;

import android.content.Context;
import androidx.annotation.NonNull;

import com.obnezo.sdk.data.MessageAttachment;

/**
 * AttachmentPreprocessor should implement the process() method and use
 * the provided attachment to enhance attachment data.
 */
public abstract class AttachmentPreprocessor {
    /**
     * Null before init and after onDestroy, and getContext returns it as is.
     */
    private Context appContext;

    public AttachmentPreprocessor() {
    }

    public final void init(@NonNull Context appContext) {
        // The application context is kept so a preprocessor does not hold on to an Activity.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Get the current context
     */
    public Context getContext() {
        return appContext;
    }

    /**
     * Called when destroying the preprocessor
     */
    public void onDestroy() {
        // An override that skips this call keeps the context referenced.
        this.appContext = null;
    }

    /**
     * Abstract core preprocessor method which takes a MessageAttachment and
     * enhances it.
     *
     * @param att MessageAttachment to be processed
     */
    public abstract void process(MessageAttachment att);
}
