package unnamed;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zzhl;

/**
 * Transforms a billing message object into the value of its zzd().
 */
public final class ProtoBytesTransformer implements Transformer {
    /**
     * Stateless, so the single shared instance serves all callers.
     */
    public static final ProtoBytesTransformer INSTANCE = new ProtoBytesTransformer();

    @Override
    public Object apply(Object message) {
        // Input must be a zzhl, or this throws ClassCastException.
        return ((zzhl) message).zzd();
    }
}
