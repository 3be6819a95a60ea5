package unnamed;

import com.obnezo.app.flutter.send.SendFlutterActivityComponent;

/**
 * Dagger-style builder that combines two app-level components with a send-activity module to
 * create a SendFlutterActivityInjector.
 */
public final class FlutterSendProvider implements SendFlutterActivityComponent.SendFlutterActivityComponentBuilder {
    public final AppComponent3 firstDependency;
    public final AppComponentImpl secondDependency;
    /**
     * This non-final field must be assigned before build is called.
     */
    public SendFlutterActivityComponent.SendFlutterActivityModule sendComponent;

    public FlutterSendProvider(AppComponent3 firstDependency,
                               AppComponentImpl secondDependency,
                               AppContextHolder appContextHolder) {
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
    }

    @Override
    public Object build() {
        // Throws if the module was never set, naming the missing module class.
        Preconditions.checkNotNull(this.sendComponent, SendFlutterActivityComponent.SendFlutterActivityModule.class);
        // The fourth constructor argument is passed as null.
        return new SendFlutterActivityInjector(firstDependency, secondDependency, sendComponent, null);
    }
}
