package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base of CardCrmNewsBinding: a news card with image, title, subtitle and footer.
 * Written from its Impl.
 */
public abstract class CardBindingBase extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView footerView;
    @Bindable
    protected ExtendedRequest item;
    @Bindable
    protected Context context;

    protected CardBindingBase(Object bindingComponent, View root, int localFieldCount, CardView cardView, TextView titleView, ImageView imageView, TextView subtitleView, TextView footerView) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.titleView = titleView;
        this.imageView = imageView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    public abstract void setItem(@Nullable ExtendedRequest value);

    public abstract void setContext(@Nullable Context value);
}
