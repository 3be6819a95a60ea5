/*
 * Runnable that makes one static call picked by kind: 0 passes target as a split-listener wrapper
 * and data as a List; any other kind passes target as a postback listener and data as a String.
 */
package unnamed;

import androidx.window.embedding.ExtensionEmbeddingBackend;

import com.applovin.sdk.AppLovinPostbackListener;

import java.util.List;

public final class DispatchRunnable23 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;


    public DispatchRunnable23(Object target,  Object data,int kind) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, (List) data);
                return;
            }
            // Covers every kind other than 0.
            default: {
                com.applovin.impl.ic.A((AppLovinPostbackListener) target, (String) data);
                return;
            }
        }
    }
}
