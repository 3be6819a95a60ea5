/*
 * Supplies builders for the launch, support, confirm-code and auth-challenge components;
 * getLoginFlow yields the support builder and getPasswordFlow the confirm-code builder.
 */
package unnamed;

import com.obnezo.app.launch.LaunchComponent;
import com.obnezo.app.login.AuthChallengeComponent;
import com.obnezo.app.login.ConfirmCodeComponent;
import com.obnezo.app.login.SupportComponent;

public interface LoginFlowProvider extends LoginFlowBase {

    LaunchComponent.LaunchBuilder getLaunchFlow();

    SupportComponent.SupportBuilder getLoginFlow();

    ConfirmCodeComponent.ConfirmCodeBuilder getPasswordFlow();

    AuthChallengeComponent.AuthChallengeBuilder getRegistrationFlow();
}
