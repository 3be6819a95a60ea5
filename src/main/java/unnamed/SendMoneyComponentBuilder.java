/*
 * Builds the send-money injector. The component field must be assigned before build(), which
 * checks it with JsonUtils.checkNotNull and then creates a SendMoneyInjector from the parent
 * component, the module and that component.
 */
package unnamed;

import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterComponent;

public final class SendMoneyComponentBuilder implements SendMoneyFlutterComponent.SendMoneyComponentBuilder2 {
  public final AppComponent3 parentComponent;

  public final AppComponentImpl module;

  public SendMoneyFlutterComponent.SendMoneyActivityModule component;

  public SendMoneyComponentBuilder(
      AppComponent3 parentComponent,
      AppComponentImpl module,
      AppContextHolder contextHolder
  ) {
    this.parentComponent = parentComponent;
    this.module = module;
  }

  @Override
  public Object build() {
    JsonUtils.checkNotNull(component, SendMoneyFlutterComponent.SendMoneyActivityModule.class);
    return new SendMoneyInjector(parentComponent, module, component, null);
  }
}
