package unnamed;

import androidx.annotation.NonNull;

public abstract class BaseComponentActivity<SC extends AppComponentType, C extends LoginFlowBase> extends BaseActivity {
	public SC screenComponent;
	public C component;

	/**
	 * Implementations must set component. Otherwise getComponent returns null and retries on the
	 * next call.
	 */
	public abstract void initComponent();

	// Creates the component on first access.
	@NonNull
	public C getComponent() {
		if (component == null) {
			initComponent();
		}
		return component;
	}

	/**
	 * Implementations must set screenComponent. Otherwise getScreenComponent returns null.
	 */
	public abstract void createScreenComponent(@NonNull C component);

	// Creates the screen component from the component on first access.
	@NonNull
	public SC getScreenComponent() {
		if (screenComponent == null) {
			createScreenComponent(getComponent());
		}
		return screenComponent;
	}
}
