/*
 * Binds a layout made of a root, an icon and a text label to an AdModelButton and an AdHubCard.
 * Each setter stores its variable, sets a dirty bit and requests a rebind. executeBindings later
 * takes and clears those bits under the instance lock and updates only the views the bits affect.
 * The button's type string picks both the icon drawable and the label string. The AdHubCard is
 * read only when the root is clicked, and onPositionClick then hands it the current button. The
 * dirty bits are 0x1 for adItem, 0x2 for button and 0x4 for a full rebind.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class AdButtonBinding2 extends AdButtonBinding implements PositionClickListener.Callback2 {

    /**
     * Root view of the layout, taken from bindings slot 0; it is the view that receives the click
     * listener.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Created once in the constructor with this binding and id 1. It is attached to rootLayout
     * only when the 0x4 bit is set, so ordinary variable changes do not re-attach it.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback7;

    /**
     * Bit set of pending changes, read and written only inside synchronized(this). It starts as
     * -1, with every bit set, and the constructor's invalidateAll then sets it to exactly 0x4.
     */
    public long mDirtyFlags = -1L;

    /**
     * Maps the three views of the inflated layout (root, icon, label) into an array. It declares
     * one observable local field, which is the adItem slot 0 used by updateRegistration and
     * onFieldChange.
     */
    public AdButtonBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, 1,
                mapBindings(bindingComponent, root, 3, null, null));
    }
    private AdButtonBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount
            , Object[] bindings) {
        // The superclass icon and label fields come from slots 1 and 2; the casts throw
        // ClassCastException if the layout holds other view types there.
        super(bindingComponent, root, localFieldCount, (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.icon.setTag(null);
        this.label.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback7 = new PositionClickListener(this, 1);


        // Marks a full rebind so that the first executeBindings attaches the click listener; while
        // button is still null, no icon or label is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites the flags rather than OR-ing into them, so 0x4 is left alone. The 0x6 test in
        // executeBindings still matches 0x4, so a full rebind also refreshes the icon and label.
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 622 and 7 are the same ones the setters pass to notifyPropertyChanged. Any other id
        // changes nothing and returns false.
        if (622 == variableId) {
            setAdItem((unnamed.AdHubCard) variable);
        }
        else if (7 == variableId) {
            setButton((com.obnezo.app.ads.models.AdModelButton) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAdItem(@Nullable unnamed.AdHubCard AdItem) {
        // Registers adItem as observable local field 0, so its change notifications arrive in
        // onFieldChange.
        updateRegistration(0, AdItem);
        this.adItem = AdItem;
        synchronized(this) {
            // Bit 0x1 lies outside the 0x6 mask in executeBindings, so a new adItem on its own
            // redraws nothing. It only changes what a later click passes the button to.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }
    @Override
    public void setButton(@Nullable com.obnezo.app.ads.models.AdModelButton Button) {
        // Unlike adItem, button is not registered for notifications, so edits inside an existing
        // AdModelButton show only after setButton or invalidateAll runs again.
        this.button = Button;
        synchronized(this) {
            // Example: after the first rebind, setButton sets 0x2. The next executeBindings finds
            // 0x2 & 0x6 != 0 and redraws the icon and label, but 0x2 & 0x4 == 0, so the listener
            // is left as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 (adItem) is ever registered, so any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAdItem((unnamed.AdHubCard) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAdItem(unnamed.AdHubCard AdItem, int fieldId) {
        // field id 0 stands for a change of all fields
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            // A change to a single property of adItem (nonzero fieldId) returns false, because
            // executeBindings reads none of adItem's properties.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setter that runs during
            // binding sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local, so both switches work on the same button even if
        // setButton runs at the same time.
        com.obnezo.app.ads.models.AdModelButton button = this.button;
        if ((dirtyFlags & 0x6L) != 0) {

            // A null button or a null type leaves the icon as it was, and so does a type that
            // matches no case. For example, "boss_money" sets ic_money_transfer_large, while an
            // unknown value sets nothing.
            if (button != null) {
                {
                    java.lang.String buttonType = button.type;
                    if (buttonType != null) {
                        switch(buttonType) {
                            case "boss_money": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_money_transfer_large);
                                break;
                            }
                            case "credit_card": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_add_funds_large);
                                break;
                            }
                            case "calling_plan": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_calling_plans_large);
                                break;
                            }
                            case "imtu": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_mtu_large);
                                break;
                            }
                            case "boss_wallet": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_boss_wallet);
                                break;
                            }
                            case "boss_share": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_boss_share_hub);
                                break;
                            }
                            case "mw_shopping": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_shopping);
                                break;
                            }
                            case "mw_music": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_music);
                                break;
                            }
                            case "mw_movies": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_movies);
                                break;
                            }
                            case "mw_coffee": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_coffee);
                                break;
                            }
                            case "mw_food": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_restaurants);
                                break;
                            }
                            case "mw_nightlife": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_nightlife);
                                break;
                            }
                            case "mw_weather": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_weather);
                                break;
                            }
                            case "mw_deals": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_deals);
                                break;
                            }
                            case "mw_videos": {
                                icon.setImageResource(net.synovo.um.android.bossrevapp.R.drawable.ic_vista_video);
                                break;
                            }
                        }
                    }
                }
            }

            // This switch repeats the same type values for the label, so a new type needs a case
            // in both switches to get both an icon and a text.
            if (button != null) {
                {
                    java.lang.String buttonType = button.type;
                    if (buttonType != null) {
                        switch(buttonType) {
                            case "boss_money": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.funds_home_send_money_fixed);
                                break;
                            }
                            case "credit_card": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.add_funds_button_label_fixed);
                                break;
                            }
                            case "calling_plan": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.funds_calling_plans_title_fixed);
                                break;
                            }
                            case "imtu": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.funds_home_top_up_fixed);
                                break;
                            }
                            case "boss_wallet": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.hub_boss_wallet);
                                break;
                            }
                            case "boss_share": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.funds_boss_share_title_two_lines);
                                break;
                            }
                            case "mw_shopping": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_shopping_title);
                                break;
                            }
                            case "mw_music": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_music_title);
                                break;
                            }
                            case "mw_movies": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_movies_title);
                                break;
                            }
                            case "mw_coffee": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_coffee_title);
                                break;
                            }
                            case "mw_food": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_food_title);
                                break;
                            }
                            case "mw_nightlife": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_nightlife_title);
                                break;
                            }
                            case "mw_weather": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_weather_title);
                                break;
                            }
                            case "mw_deals": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_deals_title);
                                break;
                            }
                            case "mw_videos": {
                                label.setText(net.synovo.um.android.bossrevapp.R.string.near_me_videos_title);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Only the full-rebind bit attaches the listener, so this runs on the first pass after
        // construction and after each later invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(mCallback7);
        }
    }

    @Override
    public final void onPositionClick(int theItemPosition, View v){
        // localize variables for thread safety
        // adItem != null
        boolean adItemJavaLangObjectNull = false;

        // The fields are copied into locals so the null check and the call see the same objects. A
        // null adItem makes the click do nothing, while a null button is still passed on to
        // onButtonClicked.
        unnamed.AdHubCard adItem = this.adItem;
        com.obnezo.app.ads.models.AdModelButton button = this.button;

        adItemJavaLangObjectNull = (adItem) != (null);
        if (adItemJavaLangObjectNull) {


            adItem.onButtonClicked(button);
        }
    }

}
