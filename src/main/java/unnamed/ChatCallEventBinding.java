/*
 * Holds the view references and the bindable call-event message for a call-event chat row. A
 * concrete subclass passes the views in and implements setViewModel to push the message into them.
 * A read-up-to binding is included in the same row.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ChatCallEventBinding extends ViewDataBinding {

    @NonNull
    public final TextView badge;
    @NonNull
    public final TextView caption;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout footer;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ChatReadUptoBinding includedBinding;
    @Bindable
    public CallEventChatMessage viewModel;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView status;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    /**
     * Views are taken by position. title, subtitle, status, caption and badge are all TextViews,
     * so swapping two of them compiles but binds the wrong view. The int is passed unchanged to
     * ViewDataBinding.
     */
    public ChatCallEventBinding(Object obj, View view, int i, ConstraintLayout linearLayout, ImageView imageView, TextView textView, TextView textView2, TextView textView3, ChatReadUptoBinding chatReadUptoBinding, LinearLayout linearLayout2, TextView textView4, LinearLayout linearLayout3, TextView textView5) {
        super(obj, view, i);
        this.rootLayout = linearLayout;
        this.icon = imageView;
        this.title = textView;
        this.subtitle = textView2;
        this.status = textView3;
        this.includedBinding = chatReadUptoBinding;
        this.container = linearLayout2;
        this.caption = textView4;
        this.footer = linearLayout3;
        this.badge = textView5;
    }

    /**
     * Implementations are expected to store the message in viewModel and schedule a rebind.
     */
    public abstract void setViewModel(@Nullable CallEventChatMessage callEventChatMessage);
}
