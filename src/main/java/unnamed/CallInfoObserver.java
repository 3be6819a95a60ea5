/*
 * Takes one contact lookup result and fills the call feedback view model's title, image, initials
 * and country from it. onSubscribe gives the subscription to the view model so it can be disposed
 * there. Errors are ignored and leave the view model as it was.
 */
package unnamed;

import io.reactivex.SingleObserver;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

/**
 * Fills the call feedback details from the contact owning the local call id, or from the
 * raw number and its region when no such contact is found.
 */
public class CallInfoObserver implements SingleObserver {
    public final CallFeedbackViewModel viewModel;

    public CallInfoObserver(final CallFeedbackViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(Throwable e) {
        // Nothing to do
    }

    @Override
    public void onSubscribe(Disposable d) {
        viewModel.disposable = d;
    }

    @Override
    public void onSuccess(Object object) {
        // A non-empty contact is used only if one of its numbers equals the call's local call id
        // as a plain string. Otherwise the code falls through to the raw-number path below.
        final DisplayDetails contact = (DisplayDetails) object;
        if (!contact.isEmpty()) {
            for (String phoneNumber : contact.getPhoneNumbers()) {
                if (phoneNumber.equals(viewModel.call.getLocalCallId())) {
                    CallFeedbackViewModel.updateTitle(viewModel, contact.getTitle());
                    viewModel.displayImage = contact.getDisplayAvatarUri();
                    viewModel.notifyPropertyChanged(86);
                    viewModel.initials = contact.getAvatarInitials();
                    viewModel.notifyPropertyChanged(315);
                    String countryIso = null;
                    // The country is looked up only when the contact has no initials. With
                    // initials, null is passed, and a parse or region error also leaves it null.
                    if (TextUtils.isEmpty(contact.getAvatarInitials())) {
                        try {
                            countryIso = viewModel.phoneNumberUtil.getRegionCodeForNumber(
                                    viewModel.phoneNumberUtil.parse(phoneNumber, null));
                        } catch (Exception ignored) {

                        }
                    }
                    CallFeedbackViewModel.updateCountryIso(viewModel, countryIso);
                    return;
                }
            }
        }

        // Fallback: the local call id itself becomes the title, and its region comes from parsing
        // it, staying null if parsing throws.
        CallFeedbackViewModel.updateTitle(viewModel, viewModel.call.getLocalCallId());
        String isoCountryCode = null;
        try {
            isoCountryCode = viewModel.phoneNumberUtil.getRegionCodeForNumber(
                    viewModel.phoneNumberUtil.parse(viewModel.call.getLocalCallId(), null));
        } catch (Exception ignored) {

        }
        CallFeedbackViewModel.updateCountryIso(viewModel, isoCountryCode);
    }
}
