/*
 * View model for one phone-number row on a contact detail screen: it shows the number formatted,
 * starts a call on tap and toggles the number's favorite state. Both listeners are cast to
 * ContactDetailViewModel, which supplies the activity, the call view model and the contact
 * controller. A toggle flips the local flag and notifies the binding first. It then finds or
 * creates the Contact holding this number in navigator, marks it pending and runs a
 * FavoriteUpdateAction on the background scheduler, observed on the main thread.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.databinding.Bindable;

import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.UpdateState;

import net.synovo.um.android.bossrevapp.R;

public class FavoriteContactViewModel extends BaseItemViewModel {

    public String phoneNumber;
    public ContactClickListener contactListener;
    public FavoriteToggleListener favoriteListener;
    public boolean favorite;
    public boolean favoriteEnabled;

    public FavoriteContactViewModel(String title, String subtitle, String phoneNumber, DisplayDetails displayDetails, ContactClickListener clickListener, FavoriteToggleListener favoriteListener, boolean favoriteEnabled) {
        super(title, subtitle, displayDetails);
        this.phoneNumber = phoneNumber;
        this.contactListener = clickListener;
        this.favoriteListener = favoriteListener;
        // The initial favorite flag depends on whether displayDetails marks the subtitle, the raw
        // number, as a favorite; phoneNumber is not consulted.
        this.favorite = displayDetails.isFavoriteNumber(subtitle);
        this.favoriteEnabled = favoriteEnabled;
    }

    @Bindable
    @Override
    public String getSubtitle() {
        // When the formatter returns null or an empty string, the raw subtitle is shown unchanged.
        String title = PhoneFormatter.format(subtitle, null);
        return TextUtils.isEmpty(title) ? subtitle : title;
    }


    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void onItemClick() {
        if (contactListener != null) {
            // The listener must be a ContactDetailViewModel (the only host of these rows); any
            // other implementation throws ClassCastException. A tap calls the row's number at the
            // rate the row shows (the paid call, as the call button's first line places it).
            ContactDetailViewModel detailViewModel = (ContactDetailViewModel) contactListener;
            CallRequestBuilder request = new CallRequestBuilder();
            request.setDisplayDetails(navigator);
            request.setNormalizedNumber(subtitle);
            request.setScreen(detailViewModel.activity.getScreenName());
            detailViewModel.callViewModel.configureCallBuilder(request);
        }
    }

    public void toggleFavorite() {
        // Without a favorite listener a tap does nothing, not even the error toast.
        if (favoriteListener != null) {
            if(favoriteEnabled) {
                // The flag flips and the binding is told before the background update starts, so
                // the row shows the new state at once.
                favorite = !favorite;
                notifyPropertyChanged(234);
                ContactDetailViewModel listViewModel = (ContactDetailViewModel) favoriteListener;

                // Use the contact holding this number, or add a new one for it
                Contact contact = null;
                // The single navigator.contact is checked first, then the first match in
                // navigator.contacts; matching is exact string equality on the unformatted number.
                if (navigator.contact != null && navigator.contact.mobileNumber.equals(subtitle)) {
                    contact = navigator.contact;
                } else {
                    for (Contact candidate : navigator.contacts) {
                        if (candidate.mobileNumber.equals(subtitle)) {
                            contact = candidate;
                            break;
                        }
                    }
                }
                // With no match, a contact holding only the number is created and added to
                // navigator, so the pending state has a contact to sit on.
                if (contact == null) {
                    contact = new Contact(null, null, null, subtitle);
                    navigator.addContact(contact);
                }
                contact.setFavoriteStateInternal(favorite, UpdateState.PENDING);

                ContactController contactController = listViewModel.contactController;
                FavoriteUpdateAction action = new FavoriteUpdateAction(contactController, contact);
                // The completable runs the update on the background scheduler and finishes on the
                // main thread; this row keeps no handle to it and reads no result.
                RxExtensions.fireAndForget(new ActionCompletable(action)
                        .subscribeOn(RxSchedulers.background).observeOn(MainThreadSchedulers.mainThread()));
            } else {
                // When favorites are disabled the flag stays unchanged and a long toast shows the
                // not-in-address-book error, with the host activity as context.
                Toast.makeText(((ContactDetailViewModel) favoriteListener).activity, R.string.favorite_error_number_not_in_addr_book, Toast.LENGTH_LONG).show();
            }

        }
    }


    /**
     * Empty marker interfaces; implementors are cast to ContactDetailViewModel (row taps and
     * favorite toggles).
     */
    public interface ContactClickListener {
    }

    public interface FavoriteToggleListener {
    }
}
