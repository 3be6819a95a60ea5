package unnamed;

import android.widget.CompoundButton;

/**
 * The contact detail screen's favorite switch: a change made by the user sets the shown contact's
 * favorite state (FavoriteHandler); changes made while binding are ignored.
 */
public final class FavoriteCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final ContactDetailViewModel presenter;

    public FavoriteCheckedListener(ContactDetailViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        DisplayDetails details = presenter.currentDetails;
        if (!button.isPressed() || details == null || details.contact == null) {
            return;
        }
        if (details.contact.isFavorite() != checked) {
            new FavoriteHandler(presenter.contactController).toggle(details);
        }
    }
}
