/*
 * Screen model for the experimental features settings page, built on SettingsViewModel. It takes
 * its title from a string resource and reports payment visibility from the injected
 * ConfigRepository. On subscribe it sends change notifications for four bindable properties so
 * bound views read them again. Release disposes subscriptions and posts null back into both
 * LiveData holders.
 */
package unnamed

import androidx.databinding.Bindable
import androidx.lifecycle.MutableLiveData
import com.obnezo.sdk.user.UserController
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.BR
import net.synovo.um.android.bossrevapp.R

class ExperimentalSettingsViewModel @Inject constructor(
    settingsActivity: BaseActivity,
    userController: UserController,
    authManager: AuthSessionManager
) : SettingsViewModel(settingsActivity, userController, authManager) {

    /**
     * This field is injected after construction, so reading isPaymentVisible before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var configController: ConfigRepository

    val toggleState = MutableLiveData<Boolean?>(null)
    val pendingState = MutableLiveData<Boolean?>(null)

    override fun getTitle(): String =
        activity.getString(R.string.settings_experimental_features_title)

    override fun subscribe() {
        super.subscribe()
        notifyPropertyChanged(BR.paymentVisible)
        notifyPropertyChanged(BR.paymentEnabled)
        notifyPropertyChanged(BR.toggleEnabled)
        notifyPropertyChanged(BR.toggleVisible)
    }

    override fun release() {
        disposeSubscriptions()
        toggleState.postValue(null)
        pendingState.postValue(null)
    }

    @Bindable
    override fun isPaymentVisible() =
        configController.isFlutterUiEnabled

    override fun isCallSettingsScreen(): Boolean = true
}
