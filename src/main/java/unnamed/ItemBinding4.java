/*
 * Abstract data-binding base for a row with an icon, a text label and two image buttons. It
 * exposes three bindable variables and four abstract setters, which a concrete subclass implements
 * to push those values into the views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding4 extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @Bindable
    public CallItemViewModel item;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final TextView label;
    @Bindable
    public ConversationInfoViewModel viewModel;
    @Bindable
    public ChatAudioController state;
    @NonNull
    public final ImageButton actionButton;

    /**
     * Parameters come in a different order from the fields: the first ImageButton becomes
     * closeButton and the last becomes actionButton, so passing them swapped rewires the two
     * buttons. The int goes to ViewDataBinding as its observed-field count.
     */
    public ItemBinding4(
            Object obj, View view, int i,
            ImageView imageView,
            ImageButton imageButton2,
            TextView textView,
            LinearLayout linearLayout,
            ImageButton imageButton) {
        super(obj, view, i);
        this.icon = imageView;
        this.closeButton = imageButton2;
        this.label = textView;
        this.actionButton = imageButton;
    }

    public abstract void setItem(@Nullable CallItemViewModel callItemViewModel);

    public abstract void setViewModel(@Nullable ConversationInfoViewModel conversationInfoViewModel);

    public abstract void setState(@Nullable ChatAudioController chatAudioController);

    public abstract void setStatus(@Nullable ConversationChatViewModel conversationChatViewModel);
}
