/*
 * List row for a contact in a flexible adapter, bound through data binding to its view holder. A
 * header set to null falls back to the one given at construction. Every action first checks that
 * the activity is still alive; a row click opens the conversation for confirmed contacts and
 * otherwise starts the invite flow or, when a remote flag is on, a separate activity.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.flutter.raf.RafFlutterActivity;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IHeader;

import net.synovo.um.android.bossrevapp.R;

public class ContactItem2 extends BaseContactItem {
    public String displayName;
    /** Country whose flag the row shows (item_contacts_contact); none is set, so no flag shows. */
    public String countryCode;
    /**
     * Header used whenever setHeader receives null; taken from the constructor argument.
     */
    public ChatCardContext defaultHeader;
    /**
     * Source of conversation navigation, the contact controller and the remote config flags used
     * below.
     */
    public final CallViewModel2 preferences;
    /** Adds the row's contact to the favorites or takes it off. */
    public final FavoriteHandler favoriteHandler;

    public ContactItem2(@NonNull DisplayDetails chat, @NonNull BaseActivity activity, @NonNull CallButtonViewModel callActions, @NonNull CallViewModel2 callViewModel2, @Nullable ChatCardContext chatCardContext, @NonNull User user) {
        super(chat, callActions, activity, user, chatCardContext);

        this.defaultHeader = chatCardContext;
        this.preferences = callViewModel2;
        this.favoriteHandler = new FavoriteHandler(callViewModel2.contactController);
    }

    @Override
    public ChatCardContext getHeaderModel() {
        return header;
    }

    @Override
    public void setHeader(ChatCardContext chatCardContext) {
        // After the header changes, the bound property and then all properties are notified so the
        // row rebinds.
        header = (chatCardContext == null) ? defaultHeader : chatCardContext;

        notifyPropertyChanged(273);
        notifyChange();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        return createContactViewHolder(view, adapter);
    }

    public HubSwipeViewHolder createContactViewHolder(View view, FlexibleAdapter adapter) {
        // Binds an already inflated view of this item's layout; the binding must be a
        // CallOutboundBindingBase.
        CallOutboundBindingBase callOutboundBinding = DataBindingUtil.bind(view);
        return new ContactViewHolder(callOutboundBinding, adapter);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ContactItem2) {
            // Only another ContactItem2 can be equal; the rest of the comparison is the base
            // class's.
            result = super.equals(obj);
        }
        return result;
    }

    public String getContactName() {
        return call.getDisplayName();
    }

    @Nullable
    public String getMobileNumber2() {
        // Null when the item has no user.
        return user != null ? user.mobileNumber : null;
    }

    @Override
    public IHeader getHeader() {
        return header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_contacts_contact;
    }

    @Override
    public int getType() {
        // Returns 6 when displayName is null or empty, otherwise 12.
        return TextUtils.isEmpty(displayName) ? 6 : 12;
    }

    public final boolean isActivityGone() {
        return model.isFinishing() || model.isDestroyed();
    }

    public void toggleFavorite() {
        if (!isActivityGone()) {
            // When toggle returns false, the conversation or contact screen is opened instead.
            if (!favoriteHandler.toggle(call)) {
                preferences.openConversationOrContact(call, null);
            }
        }
    }

    public void removeFavorite() {
        if (!isActivityGone()) {
            favoriteHandler.remove(call);
        }
    }

    public void openChatScreen() {
        if (!model.isFinishing() && !model.isDestroyed()) {
            // Keyboard is hidden before navigating away from the current screen.
            AmountUtils.hideKeyboard(model);

            String recipient = call.getCacheId();
            // Flag defaults to false. When on, the recipient is not used; when off, the invite
            // fragment for that cache id replaces the container with fade animations and is pushed
            // on the back stack under its tag, so Back returns here.
            if (preferences.remoteConfig.prefs.getBoolean("raf_feature_enabled", false)) {
                model.startActivity(RafFlutterActivity.newIntent(model));
            } else {
                SupportDetailsMapper.beginAnimatedTransaction(model, android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(this.model.getContainerId(),
                                InviteStartFragment.newInstance(null, recipient),
                                InviteStartFragment.TAG)
                        .addToBackStack(InviteStartFragment.TAG).commit();
            }
        }
    }

    public void onRowClick() {
        if (isActivityGone()) {
            return;
        }
        // Confirmed contacts go straight to their conversation; the rest go through
        // openChatScreen.
        if (call.isContactConfirmed(true)) {
            preferences.openConversationOrContact(call, null);
        } else {
            openChatScreen();
        }
    }

    @Override
    public void setHeader(IHeader newHeader) {
        // Any header that is not a ChatCardContext makes this cast throw.
        ChatCardContext chatCardContext = (ChatCardContext) newHeader;
        this.header = (chatCardContext == null) ? defaultHeader : chatCardContext;
        notifyPropertyChanged(273);
        notifyChange();
    }

    public class ContactViewHolder extends HubSwipeViewHolder {
        public CallOutboundBindingBase binding;

        public ContactViewHolder(CallOutboundBindingBase callOutboundBinding, FlexibleAdapter flexibleAdapter) {
            super(callOutboundBinding.getRoot(), flexibleAdapter);
            this.binding = callOutboundBinding;
        }

        @Override
        public void setItem(BaseFlexibleItem baseFlexibleItem) {
            // The item is always stored, but the binding only receives ContactItem2 items.
            this.item = baseFlexibleItem;
            if (baseFlexibleItem instanceof ContactItem2) {
                binding.setViewModel((ContactItem2) baseFlexibleItem);
            }
        }
    }
}
