package unnamed;

import com.obnezo.app.flutter.full_flutter_ui.FullFlutterUiComponent;

/**
 * build passes builder to checkNotNull before creating the component, so builder must be set
 * first. appContextHolder is not kept.
 */
public final class FullFlutterUiComponentFactory implements FullFlutterUiComponent.FullFlutterUiComponentBuilder {
    public final AppComponentImpl moduleComponent;
    public final AppComponentImpl2 parentComponent;
    public FullFlutterUiComponent.ActivityModule builder;

    public FullFlutterUiComponentFactory(AppComponentImpl2 parentComponent, AppComponentImpl moduleComponent, AppContextHolder appContextHolder) {
        this.parentComponent = parentComponent;
        this.moduleComponent = moduleComponent;
    }

    public Object build() {
        JsonUtils.checkNotNull(this.builder, FullFlutterUiComponent.ActivityModule.class);
        return new FullFlutterActivityComponent(this.parentComponent, this.moduleComponent, this.builder, null);
    }
}
