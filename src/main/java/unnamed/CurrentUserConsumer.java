package unnamed;

import com.obnezo.sdk.data.User;

import io.reactivex.functions.Consumer;

/** Keeps the loaded user on the profile provider, which answers getUserInfo from it. */
public final class CurrentUserConsumer implements Consumer<User> {
    public final UserProfileProvider provider;

    public CurrentUserConsumer(UserProfileProvider provider) {
        this.provider = provider;
    }

    @Override
    public void accept(User user) {
        provider.mCurrentUser = user;
    }
}
