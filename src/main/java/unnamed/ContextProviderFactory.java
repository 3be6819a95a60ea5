/*
 * An injection provider whose id, fixed at construction, picks what get returns. Ids 0 and 1 take
 * a Context from the wrapped provider and build a new NotificationSettingsStore or AttachmentCache
 * on every call. Any other id treats the input as the AppModule and returns a constant connection
 * string.
 */
package unnamed;

import android.content.Context;

import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;

import java.util.Objects;

import javax.inject.Provider;

public final class ContextProviderFactory implements Provider {

    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object input;

    public /* synthetic */ ContextProviderFactory(Object obj, int i) {
        this.$r8$classId = i;
        this.input = obj;
    }

    @Override // javax.inject.Provider
    public Object get() {
        switch (this.$r8$classId) {
            case 0:
                Context context = (Context) ((Provider) this.input).get();
                return new NotificationSettingsStore(context);
            case 1:
                Context context2 = (Context) ((Provider) this.input).get();
                return new AttachmentCache(context2);
            default:
                // Throws NullPointerException if no module was given, before the constant is
                // returned.
                Objects.requireNonNull((AppModule) this.input);
                return "ssl://mqtt-calling.example:443";
        }
    }
}
