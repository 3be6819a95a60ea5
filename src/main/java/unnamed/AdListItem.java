/*
 * Wraps an ad and its controller as an entry in a user list built on UserItem, so the list's time
 * and identity come from the ad's model rather than from the user.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;
import com.obnezo.sdk.data.User;

public abstract class AdListItem extends UserItem {
    
    @NonNull
    public final AdController adController;
    @NonNull
    public final AdModel adModel;
    
    public AdListItem(@NonNull BaseActivity activity, @NonNull User user, @NonNull AdController adController,
            @NonNull AdModel adModel) {
        super(activity, null, user);
        this.adController = adController;
        this.adModel = adModel;
    }
    
    @Override
    public long getCurrentTimeMillis() {
        return adModel.localTimestamp;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AdListItem) {
            AdListItem other = (AdListItem) obj;
            // Equality is delegated entirely to the ad models; the user and controller are not
            // compared.
            return adModel.equals(other.adModel);
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Builds one string from the ad model's timestamp, initial index, ad id, content type and
        // expiry, in that order, and returns its hash; e.g. timestamp 1000 and index 2 start the
        // string as "10002".
        return new StringBuilder("")
                .append(adModel.localTimestamp)
                .append(adModel.initialIndex)
                .append(adModel.getAdId())
                .append(adModel.contentType)
                .append(adModel.expiresAt)
                .toString()
                .hashCode();
    }
}
