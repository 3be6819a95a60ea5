/*
 * Full-screen dialog that shows a place's details and a map, passing each lifecycle callback on to
 * the map view held in its data binding. onCreateView inflates the layout and creates the map.
 * initContent injects the view model through the host activity's component, binds it, and sets the
 * toolbar title from the "KEY_TITLE" argument. onStart then asks the view model's repository for
 * the place named by "KEY_REF_ID", fetching on the io scheduler and handing the result to a
 * PlaceLoadObserver on the main thread. The lifecycle methods check binding for null because it
 * exists only after onCreateView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.sdk.conversations.PlaceResponseMapper;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ChatFullscreenFragment extends BaseDialogFragment {
    public static final String TAG = ChatFullscreenFragment.class.getSimpleName();
    @Inject
    public PlaceDetailViewModel viewModel;
    public BasePlaceDetailBinding binding;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BasePlaceDetailBinding basePlaceDetailBinding = this.binding;
        // Binding is assigned only in onCreateView, which runs after onCreate, so on a new
        // instance this branch is skipped and the map is created in onCreateView instead.
        if (basePlaceDetailBinding != null) {
            basePlaceDetailBinding.mapView.onCreate(bundle);
        }
        setStyle(2, android.R.style.Theme_Holo_Light);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        this.binding = (BasePlaceDetailBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_chat_fullscreen_place, container, false);
        // The map view gets the same saved state that onSaveInstanceState wrote into the bundle.
        this.binding.mapView.onCreate(savedInstanceState);
        return this.binding.getRoot();
    }

    /**
     * Requires the host activity to be a ChatActivity whose component is a ChatComponent, and
     * arguments holding KEY_TITLE; injection has to come before setPlace.
     */
    @Override
    public void initContent() {
        ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectChatFullscreenFragment(this);
        this.binding.setPlace(this.viewModel);
        this.binding.toolbar.setTitle(getArguments().getString("KEY_TITLE"));
    }

    @Override
    public void onStart() {
        super.onStart();
        BasePlaceDetailBinding basePlaceDetailBinding = this.binding;
        if (basePlaceDetailBinding != null) {
            basePlaceDetailBinding.mapView.onStart();
        }
        String refId = getArguments().getString("KEY_REF_ID");
        PlaceDetailViewModel placeViewModel = this.viewModel;
        // This runs on every start, so returning to the fragment fetches the place again.
        ChatController manager = placeViewModel.repository;
        // Load the place for the reference id and deliver it to the view model.
        ApiResponses.wrap(manager.placeGetApi.getPlace(manager.walletHelper.getBearerToken(), refId))
                .map(new PlaceResponseMapper(manager))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new PlaceLoadObserver(placeViewModel));
    }

    @Override
    public void onResume() {
        super.onResume();
        BasePlaceDetailBinding basePlaceDetailBinding = this.binding;
        if (basePlaceDetailBinding != null) {
            basePlaceDetailBinding.mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BasePlaceDetailBinding basePlaceDetailBinding = this.binding;
        if (basePlaceDetailBinding != null) {
            basePlaceDetailBinding.mapView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BasePlaceDetailBinding basePlaceDetailBinding = this.binding;
        if (basePlaceDetailBinding != null) {
            basePlaceDetailBinding.mapView.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        BasePlaceDetailBinding basePlaceDetailBinding = this.binding;
        if (basePlaceDetailBinding != null) {
            basePlaceDetailBinding.mapView.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        BasePlaceDetailBinding basePlaceDetailBinding = this.binding;
        if (basePlaceDetailBinding != null) {
            basePlaceDetailBinding.mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BasePlaceDetailBinding basePlaceDetailBinding = this.binding;
        if (basePlaceDetailBinding != null) {
            basePlaceDetailBinding.mapView.onDestroy();
        }
    }
}
