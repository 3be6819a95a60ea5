package unnamed;

import android.view.View;
import android.webkit.WebView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.obnezo.app.ads.AdController;
import com.obnezo.app.ads.models.AdModel;

/**
 * Base of AdCardBinding: an ad card holding the ad web view.
 * Written from its Impl (card_view).
 */
public abstract class BaseAdCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final WebView child;
    @Bindable
    protected AdController mAdController;
    @Bindable
    protected AdModel mAdModel;

    protected BaseAdCardBinding(Object bindingComponent, View root, int localFieldCount, CardView cardView, WebView child) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.child = child;
    }

    public abstract void setAdController(@Nullable AdController value);

    public abstract void setAdModel(@Nullable AdModel value);
}
