/*
 * Builds a new UserController on each get() and fills four of its fields from the injected
 * providers. Nothing is cached here, so sharing one controller needs a caching wrapper such as
 * DoubleCheckProvider around this factory.
 */
package unnamed;

import android.content.Context;

import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.user.CRMGetApi;
import com.obnezo.sdk.user.CRMModifyingApi;
import com.obnezo.sdk.user.UserController;
import com.obnezo.sdk.user.UserModifyingApi;

import javax.inject.Provider;

public final class UserControllerFactory implements Provider
{
   /**
    * Supplies the MessagingAppManager stored in the controller's appComponent field.
    */
   public final Provider<MessagingAppManager> settingsProvider;
   public final Provider<TrackingManager> trackingProvider;
   public final Provider<UserModifyingApi> userModifyingApiProvider;
   public final Provider<CRMGetApi> crmGetApiProvider;
   public final Provider<CRMModifyingApi> crmModifyingApiProvider;
   public final Provider<Context> contextProvider;
   
   /**
    * Parameter order must match how component code calls this constructor: settings, tracking,
    * user API, the two CRM APIs, then context.
    */
   public UserControllerFactory( Provider<MessagingAppManager> settingsProvider,
                                 Provider<TrackingManager> trackingProvider,
                                 Provider<UserModifyingApi> userModifyingApiProvider,
                                 Provider<CRMGetApi> crmGetApiProvider,
                                 Provider<CRMModifyingApi> crmModifyingApiProvider,
                                 Provider<Context> contextProvider )
   {
   this.settingsProvider = settingsProvider;
   this.trackingProvider = trackingProvider;
   this.userModifyingApiProvider = userModifyingApiProvider;
   this.crmGetApiProvider = crmGetApiProvider;
   this.crmModifyingApiProvider = crmModifyingApiProvider;
   this.contextProvider = contextProvider;
   }

   @Override
   public Object get()
   {
   // Fields are assigned after construction, so the controller is not ready to use until get()
   // returns it.
   UserController userController = new UserController();
   userController.appComponent = settingsProvider.get();
   TrackingManager trackingManager = trackingProvider.get();
   userController.userModifyingApi = userModifyingApiProvider.get();
   userController.crmGetApi = crmGetApiProvider.get();
   userController.crmModifyingApi = crmModifyingApiProvider.get();
   Context context = contextProvider.get();
   return userController;
   }
}
