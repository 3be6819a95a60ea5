package unnamed;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import javax.inject.Provider;

/**
 * Each get() builds a new PhoneNumberFormattingWatcher with the shared PhoneNumberUtil.
 */
public final class PhoneNumberFormattingWatcherFactory implements Provider<PhoneNumberFormattingWatcher> {
    public final Provider<BaseActivity> activityProvider;
    public final Provider<PhoneNumberUtil> phoneNumberUtilProvider;

    public PhoneNumberFormattingWatcherFactory(Provider<BaseActivity> activityProvider, Provider<PhoneNumberUtil> phoneNumberUtilProvider) {
        this.activityProvider = activityProvider;
        this.phoneNumberUtilProvider = phoneNumberUtilProvider;
    }

    @Override
    public PhoneNumberFormattingWatcher get() {
        PhoneNumberFormattingWatcher watcher = new PhoneNumberFormattingWatcher(activityProvider.get());
        watcher.phoneUtil = phoneNumberUtilProvider.get();
        return watcher;
    }
}
