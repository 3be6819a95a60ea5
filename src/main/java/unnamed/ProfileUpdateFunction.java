package unnamed;

import com.obnezo.sdk.data.User;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The last step of the create-profile save (kind 0): a picked avatar is uploaded (as the profile
 * screens upload it, ProfileViewModel.uploadAvatar), and the saved user goes on as it is without one.
 */
public final class ProfileUpdateFunction implements Function<Object, SingleSource<?>> {
    public final InitialLandingViewModel model;
    public final int kind;

    public ProfileUpdateFunction(InitialLandingViewModel model, int kind) {
        this.model = model;
        this.kind = kind;
    }

    @Override
    public SingleSource<?> apply(Object user) {
        if (model.avatarUri == null) {
            return Single.just((User) user);
        }
        return model.userController.updateAvatar(model.avatarUri, model.avatarPath);
    }
}
