/*
 * Collects what the home component needs: the app component and activity module at construction,
 * and the activity presenter through the public activity field. build checks that field before
 * constructing the component; the third constructor argument is not kept.
 */
package unnamed;

import com.obnezo.app.home.HomeComponent;

public final class HomeComponentBuilder implements com.obnezo.app.home.HomeComponent.HomeComponentBuilder
{
    public final AppComponent3 appComponent;
    public final AppComponentImpl activityModule;
    public HomeActivityPresenter activity;
    
    public HomeComponentBuilder(final AppComponent3 appComponent, final AppComponentImpl activityModule, final AppContextHolder marker) {
        this.appComponent = appComponent;
        this.activityModule = activityModule;
    }
    
    public Object build() {
        // activity must be assigned before build is called, since the check runs ahead of the
        // component constructor.
        JsonUtils.checkNotNull(this.activity, HomeActivityPresenter.class);
        return new unnamed.HomeComponent(this.appComponent, this.activityModule, this.activity, null);
    }
}
