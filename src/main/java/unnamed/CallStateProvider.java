/*
 * Builds a new SupportCallPresenter on each get call from six injected providers. The activity
 * goes to the constructor, and the other five values are assigned to presenter fields.
 */
package unnamed;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.app.base.di.AnonGetApi;
import com.obnezo.common.tracking.TrackingManager;

import javax.inject.Provider;

public final class CallStateProvider implements Provider {
   public final Provider<BaseActivity> contextProvider;
   public final Provider<PermissionRequester> repositoryProvider;
   public final Provider<AnonGetApi> apiProvider;
   public final Provider<PhoneNumberUtil> phoneUtilProvider;
   public final Provider<TrackingManager> trackerProvider;
   public final Provider<String> tokenProvider;

   public CallStateProvider(Provider<BaseActivity> contextProvider, Provider<PermissionRequester> repositoryProvider, Provider<AnonGetApi> apiProvider, Provider<PhoneNumberUtil> phoneUtilProvider, Provider<TrackingManager> trackerProvider, Provider<String> tokenProvider) {
      this.contextProvider = contextProvider;
      this.repositoryProvider = repositoryProvider;
      this.apiProvider = apiProvider;
      this.phoneUtilProvider = phoneUtilProvider;
      this.trackerProvider = trackerProvider;
      this.tokenProvider = tokenProvider;
   }

   @Override
   public Object get() {
      BaseActivity activity = this.contextProvider.get();
      SupportCallPresenter presenter = new SupportCallPresenter(activity);
      presenter.permissionHelper = this.repositoryProvider.get();
      presenter.supportApi = this.apiProvider.get();
      presenter.phoneNumberUtil = this.phoneUtilProvider.get();
      presenter.tracker = this.trackerProvider.get();
      presenter.accessToken = this.tokenProvider.get();
      return presenter;
   }
}
