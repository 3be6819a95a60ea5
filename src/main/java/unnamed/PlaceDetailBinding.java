/*
 * Binds a place-detail screen to a PlaceDetailViewModel. setPlace registers the model in
 * observable slot 0. executeBindings turns the model's state into the visibility of the info,
 * loading and progress views, the name and address texts, and a map marker. Each observed field
 * sets its own dirty bit, and each view update runs only when its mask contains that bit, bit 1
 * (the model was replaced) or bit 256 (a full invalidation). The map is requested through
 * getMapAsync with the model as the callback; once the model holds a map, a marker and the camera
 * are placed at the place's coordinates.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obnezo.sdk.data.Place;

public class PlaceDetailBinding extends BasePlaceDetailBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar has no binding expression, so it is looked up by id into slot 7.
        sViewsWithIds.put(net.synovo.um.android.bossrevapp.R.id.toolbar, 7);
    }

    /**
     * Bit 1 means the model was replaced, bits 2 to 128 mean single-field changes, and bit 256
     * means a full invalidation.
     */
    public long mDirtyFlags;

    public PlaceDetailBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 8, null, sViewsWithIds));
    }

    private PlaceDetailBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 watches the model's fields and slot 1
        // watches the same model for map changes.
        super(component, root, 2, (RelativeLayout) bindings[2],
                (MapView) bindings[1],
                (TextView) bindings[5],
                (LinearLayout) bindings[3],
                (TextView) bindings[4],
                (ProgressBar) bindings[6],
                (Toolbar) bindings[7]);

        // invalidateAll replaces the -1 with 256.
        mDirtyFlags = -1;
        infoContainer.setTag(null);

        mapView.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);

        addressText.setTag(null);
        loadingLayout.setTag(null);
        nameText.setTag(null);
        progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPlace(@Nullable PlaceDetailViewModel place) {
        // Registering in slot 0 routes the model's field notifications to onFieldChange with index
        // 0.
        updateRegistration(0, place);
        viewModel = place;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaceDetailViewModel viewModel = this.viewModel;
        String name = null;
        int layoutProgressVisibility = 0;
        String displayLocation = null;
        GoogleMap map = null;
        boolean noPlace = false;
        int infoContainerVisibility = 0;
        boolean hasPlace = false;
        boolean loading = false;
        int favoriteLabelVisibility = 0;
        // 511 is the union of bits 1 through 256, so this block runs if any flag is set.
        if ((dirtyFlags & 511L) != 0) {
            // 385 is 256|128|1. A full invalidation, a new model or field 438 recomputes
            // placeAvailable.
            if ((dirtyFlags & 385L) != 0) {
                if (viewModel != null) {
                    // A null model leaves noPlace false, so the progress bar is hidden.
                    noPlace = !viewModel.placeAvailable;
                }
                if ((dirtyFlags & 385L) != 0) {
                    if (noPlace) {
                        dirtyFlags |= 16384L;
                    } else {
                        dirtyFlags |= 8192L;
                    }
                }
                // The progress bar is visible exactly when the place is not available.
                favoriteLabelVisibility = noPlace ? View.VISIBLE : View.GONE;
            }
            // 265 is 256|8|1, so field 204 drives placeLoaded and therefore the info container.
            if ((dirtyFlags & 265L) != 0) {
                if (viewModel != null) {
                    hasPlace = viewModel.placeLoaded;
                }
                if ((dirtyFlags & 265L) != 0) {
                    if (hasPlace) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }
                infoContainerVisibility = hasPlace ? View.VISIBLE : View.GONE;
            }
            // 289 is 256|32|1, so field 420 drives the name. A null place gives an empty name,
            // while a null model leaves it null.
            if ((dirtyFlags & 289L) != 0) {
                if (viewModel != null) {
                    Place place = viewModel.place;
                    if (place != null) {
                        name = place.name;
                    } else {
                        name = "";
                    }
                }
            }
            // 273 is 256|16|1, so field 419 drives the loading flag and therefore the loading
            // layout.
            if ((dirtyFlags & 273L) != 0) {
                if (viewModel != null) {
                    loading = viewModel.loading;
                }
                if ((dirtyFlags & 273L) != 0) {
                    if (loading) {
                        dirtyFlags |= 4096L;
                    } else {
                        dirtyFlags |= 2048L;
                    }
                }
                layoutProgressVisibility = loading ? View.VISIBLE : View.GONE;
            }
            // 321 is 256|64|1, so field 21 drives the address. A null place gives an empty string.
            if ((dirtyFlags & 321L) != 0) {
                if (viewModel != null) {
                    Place place = viewModel.place;
                    if (place != null) {
                        displayLocation = place.displayLocation;
                    } else {
                        displayLocation = "";
                    }
                }
            }
            // 263 is 256|4|2|1: field 264, the slot-1 map signal, a new model or a full
            // invalidation reads the map.
            if ((dirtyFlags & 263L) != 0) {
                if (viewModel != null) {
                    map = viewModel.map;
                }
                // The model is registered again in slot 1, so a change to the whole object also
                // reaches onChangeViewModelMap.
                updateRegistration(1, viewModel);
            }
        }
        if ((dirtyFlags & 265L) != 0) {
            infoContainer.setVisibility(infoContainerVisibility);
        }
        // 259 is 256|2|1, so field 257, the slot-1 signal, a new model or a full invalidation
        // requests the map again, while field 264 alone does not.
        if ((dirtyFlags & 259L) != 0) {
            mapView.getMapAsync(viewModel);
        }
        if ((dirtyFlags & 263L) != 0) {
            // The marker is placed only when the model, its place and a map are all present,
            // zoomed to level 15; each such pass adds one more marker.
            if (viewModel != null && viewModel.place != null && map != null) {
                LatLng location = new LatLng(viewModel.place.latitude, viewModel.place.longitude);
                map.addMarker(new MarkerOptions().position(location));
                map.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(location,
                                15.0F));
            }
        }
        if ((dirtyFlags & 321L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, displayLocation);
        }
        if ((dirtyFlags & 273L) != 0) {
            loadingLayout.setVisibility(layoutProgressVisibility);
        }
        if ((dirtyFlags & 289L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((dirtyFlags & 385L) != 0) {
            progressBar.setVisibility(favoriteLabelVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 256;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object localFieldObject,
                                 int fieldId) {
        // Index 0 carries the model's field changes and index 1 carries the map slot's changes.
        switch (index) {
            case 0:
                return onChangeViewModel((PlaceDetailViewModel) localFieldObject, fieldId);
            case 1:
                return onChangeViewModelMap((PlaceDetailViewModel) localFieldObject, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(PlaceDetailViewModel viewModel, int fieldId) {
        // Field ids map to bits as follows: 0 to 1, 264 to 4, 257 to 2, 204 to 8, 419 to 16, 420
        // to 32, 21 to 64 and 438 to 128.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 264) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 257) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 204) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 419) {
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 420) {
            synchronized (this) {
                mDirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId != 438) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags |= 128;
            }
            return true;
        }
    }

    private boolean onChangeViewModelMap(PlaceDetailViewModel viewModel, int fieldId) {
        // On slot 1 only field 0, a change to the whole object, counts; it sets bit 2, which
        // refreshes the map.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 622 is accepted; it is routed to setPlace.
        if (622 != variableId) {
            return false;
        }
        setPlace((PlaceDetailViewModel) variable);
        return true;
    }
}
