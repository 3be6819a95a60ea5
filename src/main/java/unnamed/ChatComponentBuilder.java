/*
 * Collects the modules a chat component needs and builds it. build checks that the adapter module
 * has been set, and replaces a missing stickers module with a new default one. The app context
 * holder passed to the constructor is not stored.
 */
package unnamed;

import com.obnezo.app.chat.ChatComponent;

public final class ChatComponentBuilder implements ChatComponent.Builder {

    public final AppComponent3 parentComponent;
    public final AppComponentImpl activityModule;
    public AdapterModule component;
    public StickersModule sharedModule;

    public ChatComponentBuilder(AppComponent3 parentComponent, AppComponentImpl activityModule, AppContextHolder appContextHolder) {
        this.parentComponent = parentComponent;
        this.activityModule = activityModule;
    }

    public Object build() {
        JsonUtils.checkNotNull(this.component, AdapterModule.class);
        if (this.sharedModule == null) {
            this.sharedModule = new StickersModule();
        }
        return new ChatComponentImpl(this.parentComponent, this.activityModule, this.component, this.sharedModule, null);
    }
}
