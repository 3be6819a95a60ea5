package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.obnezo.app.payment.calling_plan.api.response.PlanDestinationNumber;

import io.reactivex.functions.Function;

/**
 * One destination number of a calling plan in the plan details list (calling_plan_dnl_item): the
 * number, and the contact it belongs to once the contacts lookup has found one.
 */
public class CallingPlanItem extends BaseObservable {

    /** The screen that shows the item. */
    public interface Listener {
        BaseActivity getContext();
    }

    @NonNull
    public final PlanDestinationNumber recipient;
    @NonNull
    public final Listener listener;
    /** The contact that has the number; null while none is known. */
    @Nullable
    public DisplayDetails contact;

    public CallingPlanItem(@NonNull PlanDestinationNumber recipient, @NonNull Listener listener) {
        this.recipient = recipient;
        this.listener = listener;
    }

    /** The contact's name, or the formatted number for a number no contact has. */
    @Bindable
    public String getTitle() {
        if (contact != null && !contact.isEmpty() && !TextUtils.isEmpty(contact.getDisplayName())) {
            return contact.getDisplayName();
        }
        return PhoneFormatter.format(recipient.number);
    }

    /** The formatted number under a contact's name; empty when the title already shows it. */
    @Bindable
    public String getSubtitle() {
        if (contact != null && !contact.isEmpty() && !TextUtils.isEmpty(contact.getDisplayName())) {
            return PhoneFormatter.format(recipient.number);
        }
        return "";
    }

    public void setContact(@Nullable DisplayDetails contact) {
        this.contact = contact;
        notifyChange();
    }

    /** Puts the looked-up contact on the item and passes the item on. */
    public static final class ContactMapper implements Function<DisplayDetails, CallingPlanItem> {
        public final CallingPlanItem item;

        public ContactMapper(CallingPlanItem item) {
            this.item = item;
        }

        @Override
        public CallingPlanItem apply(DisplayDetails details) {
            item.setContact(details);
            return item;
        }
    }
}
