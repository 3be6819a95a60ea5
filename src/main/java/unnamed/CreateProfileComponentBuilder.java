package unnamed;

import com.obnezo.app.login.CreateProfileComponent;

/**
 * Builds the CreateProfileActivity component; the activity sets module (its HomeActivityHandler)
 * before build.
 */
public final class CreateProfileComponentBuilder implements CreateProfileComponent.CreateProfileBuilder {
    public final AppComponentImpl appComponent;
    public HomeActivityHandler module;

    public CreateProfileComponentBuilder(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
    }

    public Object build() {
        JsonUtils.checkNotNull(this.module, HomeActivityHandler.class);
        return new CreateProfileComponentImpl(this.appComponent, this.module);
    }
}
