package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;

/**
 * Base of the binding of the full-screen place card (fragment_chat_fullscreen_place): the map, the
 * place's name and address, a loading row and the toolbar (PlaceDetailBinding fills it).
 */
public abstract class BasePlaceDetailBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout infoContainer;
    @NonNull
    public final MapView mapView;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Toolbar toolbar;

    @Bindable
    @Nullable
    protected PlaceDetailViewModel viewModel;

    protected BasePlaceDetailBinding(Object bindingComponent, View root, int localFieldCount,
                                     RelativeLayout infoContainer, MapView mapView, TextView addressText,
                                     LinearLayout loadingLayout, TextView nameText, ProgressBar progressBar,
                                     Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.infoContainer = infoContainer;
        this.mapView = mapView;
        this.addressText = addressText;
        this.loadingLayout = loadingLayout;
        this.nameText = nameText;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    public abstract void setPlace(@Nullable PlaceDetailViewModel place);
}
