package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import com.obnezo.sdk.data.Contact;
import androidx.databinding.Bindable;

/**
 * Binding of the outbound call row/header with its included toolbar: icon, label, close and action buttons. CallOutboundBindingImpl binds it.
 */
public abstract class CallOutboundBinding extends ViewDataBinding {
    @NonNull public final ImageView icon;
    @NonNull public final ImageButton closeButton;
    @NonNull public final TextView label;
    @NonNull public final LinearLayout linearLayout;
    @NonNull public final ImageButton actionButton;

    @Bindable
    protected ConversationChatViewModel status;

    @Bindable
    protected CallItemViewModel item;

    @Bindable
    protected ConversationInfoViewModel viewModel;

    @Bindable
    protected ChatAudioController state;

    protected CallOutboundBinding(Object bindingComponent, View rootView, int localFieldCount,
            ImageView icon, ImageButton closeButton, TextView label, LinearLayout linearLayout, ImageButton actionButton) {
        super(bindingComponent, rootView, localFieldCount);
        this.icon = icon;
        this.closeButton = closeButton;
        this.label = label;
        this.linearLayout = linearLayout;
        this.actionButton = actionButton;
    }

    public abstract void setStatus(@Nullable ConversationChatViewModel status);

    public abstract void setItem(@Nullable CallItemViewModel item);

    public abstract void setViewModel(@Nullable ConversationInfoViewModel viewModel);

    public abstract void setState(@Nullable ChatAudioController state);
}
