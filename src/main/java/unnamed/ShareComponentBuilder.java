/*
 * Builds the chat-share injector. component must be set before build(), which checks it with
 * JsonUtils.checkNotNull and then creates a ChatShareInjector from the parent, the module and that
 * component.
 */
package unnamed;

import com.obnezo.app.chat.share.ChatShareComponent;

public final class ShareComponentBuilder implements ChatShareComponent.ChatShareComponentBuilder {
	public final AppComponent3 parentComponent;
	public final AppComponentImpl module;
	public ChatShareActivityDelegate component;

	public ShareComponentBuilder(
			AppComponent3 parentComponent,
			AppComponentImpl module,
			AppContextHolder appContextHolder
	) {
		this.parentComponent = parentComponent;
		this.module = module;
	}

	@Override
	public Object build() {
		JsonUtils.checkNotNull(component, ChatShareActivityDelegate.class);
		return new ChatShareInjector(parentComponent, module, component, null);
	}
}
