/*
 * Data binding base for the email opt-in dialog layout. It holds view references plus the bindable
 * Dialog and OptInDialogModel, which a concrete subclass applies to the views.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the redeem-style dialog layout br_club_email_dialog (the notification settings' email
 * opt-in dialog, model OptInDialogModel). Some constructor arguments are stored under other names,
 * so check the assignments before using a field.
 */
public abstract class BrClubEmailDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton closeButton;
    /**
     * Holds the constructor argument named redeemDialogRedeemButton.
     */
    @NonNull
    public final Button googlePayButton;
    @Bindable
    public Dialog mDialog;
    @Bindable
    public OptInDialogModel mModel;
    @NonNull
    public final EditText redeemDialogRedeemInput;
    /**
     * Holds the constructor argument named atmButton, not the argument that shares this field's
     * name.
     */
    @NonNull
    public final Button redeemDialogRedeemButton;
    @NonNull
    public final View redeemDialogRoot;

    /**
     * Of the view arguments, redeemDialogPinImage and redeemDialogTitle are not kept in any field,
     * so this class holds no reference to those views.
     */
    public BrClubEmailDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, View redeemDialogRoot, ImageView redeemDialogPinImage, ImageButton redeemDialogCloseButton, Button redeemDialogRedeemButton, EditText redeemDialogRedeemInput, Button atmButton, TextView redeemDialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.redeemDialogRoot = redeemDialogRoot;
        this.closeButton = redeemDialogCloseButton;
        this.googlePayButton = redeemDialogRedeemButton;
        this.redeemDialogRedeemInput = redeemDialogRedeemInput;
        this.redeemDialogRedeemButton = atmButton;
    }

    public abstract void setDialog(@Nullable Dialog dialog);

    public abstract void setModel(@Nullable OptInDialogModel redeemDialogViewModel);
}
