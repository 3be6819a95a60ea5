/*
 * Routes selections made on the wrapped BaseActivity to the next screen. showFragment swaps the
 * activity's container for a contact detail fragment. selectContact and selectCountry hide the
 * keyboard and ask a HomeActivity's view model to open top-up. Each action first checks that the
 * activity is neither finishing nor destroyed, so calls that arrive after teardown do nothing.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obnezo.app.home.HomeActivity;

public class ActivityNavigator {

    public BaseActivity activity;

    public ActivityNavigator(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns false for every contact, including null.
     */
    public boolean shouldShow(DisplayDetails contact) {
        return false;
    }

    public void showFragment(DisplayDetails contact) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            AmountUtils.hideKeyboard(activity);
            // Fades between screens and replaces under ContactDetailFragment.TAG. The back-stack
            // entry lets Back return to the previous fragment.
            SupportDetailsMapper.beginAnimatedTransaction(activity, android.R.anim.fade_in, android.R.anim.fade_out)
                    .replace(activity.getContainerId(), ContactDetailFragment.newInstance(contact), ContactDetailFragment.TAG)
                    .addToBackStack(ContactDetailFragment.TAG)
                    .commit();
        }
    }

    public void selectContact(@NonNull ChatItemsHolder.Match selection) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            AmountUtils.hideKeyboard(activity);
            // Only a HomeActivity host can open top-up, passing the country name and the number;
            // any other host only logs.
            if (activity instanceof HomeActivity) {
                ((HomeActivity)activity).homeViewModel
                        .openTopUp(selection.country.name, selection.number);
            } else {
                Logger.info("implementation missing for this activity");
            }
        }
    }

    public void selectCountry(CallingRateInfo country) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // A null country or one with an empty name returns before the keyboard is hidden.
            // Top-up is then opened with a null number.
            if (country == null || TextUtils.isEmpty(country.name)) {
                Logger.info("invalid country model data");
                return;
            }
            AmountUtils.hideKeyboard(activity);
            if (activity instanceof HomeActivity) {
                ((HomeActivity)activity).homeViewModel
                        .openTopUp(country.name, null);
            } else {
                Logger.info("implementation missing for this activity");
            }
        }
    }
}
