/*
 * Builder that keeps the parent and shared app components from its constructor and, on build,
 * creates a RafFlutterComponentImpl from them and the RafFlutterModule held in bindingSource.
 */
package unnamed;

import com.obnezo.app.flutter.raf.RafFlutterComponent;

public final class RafFlutterComponentBuilderImpl implements RafFlutterComponent.RafFlutterComponentBuilder {
    public RafFlutterComponent.RafFlutterModule bindingSource;
    public final AppComponent3 parentComponent;
    public final AppComponentImpl sharedState;

    public RafFlutterComponentBuilderImpl(AppComponent3 appComponentImpl2, AppComponentImpl appComponentImpl, AppContextHolder appContextHolder) {
        this.parentComponent = appComponentImpl2;
        this.sharedState = appComponentImpl;
    }

    public Object build() {
        // bindingSource is public and is assigned only from outside, so build fails at this check
        // unless it was set first.
        JsonUtils.checkNotNull(this.bindingSource, RafFlutterComponent.RafFlutterModule.class);
        return new RafFlutterComponentImpl(this.parentComponent, this.sharedState, this.bindingSource, null);
    }
}
