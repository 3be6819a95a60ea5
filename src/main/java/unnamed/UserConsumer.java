/*
 * Consumer that records each emitted user as the provider's current user, replacing the previous
 * one.
 */
package unnamed;

import com.obnezo.sdk.data.User;

import io.reactivex.functions.Consumer;

public class UserConsumer implements Consumer<User> {

    public final UserProfileProvider provider;

    public UserConsumer(UserProfileProvider provider) {
        this.provider = provider;
    }

    @Override
    public void accept(User user) {
        provider.mCurrentUser = user;
    }
}
