/*
 * Builds a FullFlutterActivityComponent. The two parent components come from the constructor, and
 * the ActivityModule must be assigned to builder before build hands it to JsonUtils.checkNotNull
 * and creates the component; appContextHolder is not stored.
 */
package unnamed;

import com.obnezo.app.flutter.full_flutter_ui.ActivityComponent;

public final class FullFlutterUiComponentFactory implements ActivityComponent.ActivityComponentBuilder {
    public final AppComponentImpl moduleComponent;
    public final AppComponent3 parentComponent;
    public ActivityComponent.ActivityModule builder;

    public FullFlutterUiComponentFactory(AppComponent3 parentComponent, AppComponentImpl moduleComponent, AppContextHolder appContextHolder) {
        this.parentComponent = parentComponent;
        this.moduleComponent = moduleComponent;
    }

    public Object build() {
        JsonUtils.checkNotNull(this.builder, ActivityComponent.ActivityModule.class);
        return new FullFlutterActivityComponent(this.parentComponent, this.moduleComponent, this.builder, null);
    }
}
