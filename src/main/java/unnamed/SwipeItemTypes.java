package unnamed;

import androidx.annotation.NonNull;

import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;
import com.obnezo.app.utils.custom_views.HubSwipeView;
import com.obnezo.sdk.data.User;

/**
 * An ad shown as a swipeable row (title and subtitle); its swipe menu removes the row and hides
 * the ad (HubSwipeViewHolder.bindSwipeItem).
 */
public abstract class SwipeItemTypes extends AdListItem {

    /** The swipe menu behind the row. */
    public final HubSwipeView.RevealMenuViewModel revealMenu;

    public String title;
    public String subtitle;

    public SwipeItemTypes(@NonNull BaseActivity activity, @NonNull User user, @NonNull AdController adController,
            @NonNull AdModel adModel, String title, String subtitle) {
        super(activity, user, adController, adModel);
        this.title = title;
        this.subtitle = subtitle;
        this.revealMenu = new HubSwipeView.RevealMenuViewModel(activity) {
        };
    }
}
