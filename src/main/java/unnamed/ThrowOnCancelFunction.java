/*
 * Stateless, shared mapper that passes an AttachmentSource through unchanged. It throws a
 * RuntimeException when given the Canceled variant, which turns a user cancel into a stream error.
 */
package unnamed;

import io.reactivex.functions.Function;

public final class ThrowOnCancelFunction implements Function {

    public static final ThrowOnCancelFunction INSTANCE = new ThrowOnCancelFunction();

    @Override
    public Object apply(Object o) {
        AttachmentSource attachmentSource = (AttachmentSource) o;
        if (attachmentSource instanceof AttachmentSource.Canceled) {
            throw new RuntimeException("canceled by user");
        }
        return attachmentSource;
    }
}
