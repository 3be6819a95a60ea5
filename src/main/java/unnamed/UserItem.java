package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.sdk.data.User;

/**
 * Abstract list item that adds a reassignable User to the activity and optional chat context held
 * by BaseFlexibleItem.
 */
public abstract class UserItem extends BaseFlexibleItem {

    public User user;

    public UserItem(@NonNull final BaseActivity activity,
                     @Nullable final ChatCardContext context,
                     final User user) {
        super(activity, context);
        this.user = user;
    }
}
