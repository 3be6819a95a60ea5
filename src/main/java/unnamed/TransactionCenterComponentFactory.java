/*
 * Builds a TransactionCenterActivityInjector. The two parent components come from the constructor,
 * and the TransactionCenterModule must be assigned to builder before build hands it to
 * JsonUtils.checkNotNull and creates the injector; appContextHolder is not stored.
 */
package unnamed;

import com.obnezo.app.flutter.transaction_center.TransactionCenterComponent;

public final class TransactionCenterComponentFactory implements TransactionCenterComponent.TransactionCenterComponentBuilder {
    public final AppComponentImpl moduleComponent;
    public final AppComponent3 parentComponent;
    public TransactionCenterComponent.TransactionCenterModule builder;

    public TransactionCenterComponentFactory(AppComponent3 parentComponent, AppComponentImpl moduleComponent, AppContextHolder appContextHolder) {
        this.parentComponent = parentComponent;
        this.moduleComponent = moduleComponent;
    }

    public Object build() {
        JsonUtils.checkNotNull(this.builder, TransactionCenterComponent.TransactionCenterModule.class);
        return new TransactionCenterActivityInjector(this.parentComponent, this.moduleComponent, this.builder, null);
    }
}
