/*
 * An injection provider with two recipes, picked by the id. Id 0 returns the tracking manager held
 * by ClientConfig and throws with the standard non-nullable message if it is null. Any other id
 * builds a new JsonPreferences on every call. It uses the ApiModule's context, a name made of a
 * fixed prefix plus the package name, and the module's Moshi instance.
 */
package unnamed;

import com.obnezo.common.tracking.TrackingManager;

import java.util.Objects;

import javax.inject.Provider;

public final class TrackingProvider implements Provider {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object repoManager;

    public /* synthetic */ TrackingProvider(Object module, int classId) {
        this.$r8$classId = classId;
        this.repoManager = module;
    }

    @Override // javax.inject.Provider
    public Object get() {
        switch (this.$r8$classId) {
            case 0:
                TrackingManager trackingManager = ((ClientConfig) this.repoManager).tracker;
                Objects.requireNonNull(trackingManager, "Cannot return null from a non-@Nullable @Provides method");
                return trackingManager;
            default:
                ApiModule apiModule = (ApiModule) this.repoManager;
                JsonPreferences jsonPreferences = new JsonPreferences(apiModule.context, "idtm_a_" + apiModule.context.getPackageName(), apiModule.moshi);
                return jsonPreferences;
        }
    }
}
