package unnamed;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * The chat's stickers sheet: the sticker packages of the catalog, each with a grid of its stickers
 * (StickerAdapter; a tap sends the sticker). The chat component injects it
 * (ChatComponent.injectChatToolsFragment).
 */
public class StickersBottomSheet extends BottomSheetDialogFragment {

    public static final String TAG = StickersBottomSheet.class.getName();

    /** Columns of each package's grid; StickerAdapter shows up to two rows until expanded. */
    private static final int COLUMNS = 4;
    private static final int CELL_DP = 72;

    @Inject
    public AppTracker tracker;

    @Inject
    public StickersViewModel stickersViewModel;

    @Nullable
    private Observable.OnPropertyChangedCallback modelCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sheet_stickers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (stickersViewModel == null && getActivity() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectChatToolsFragment(this);
        }
        ((TextView) view.findViewById(R.id.stickers_sheet_title)).setText(R.string.stickers_title);
        view.findViewById(R.id.stickers_sheet_close).setOnClickListener(v -> close());
        if (stickersViewModel == null) {
            return;
        }
        stickersViewModel.host = this;
        modelCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                showPackages();
            }
        };
        stickersViewModel.addOnPropertyChangedCallback(modelCallback);
        showPackages();
        stickersViewModel.load();
    }

    /** Shows the progress while the catalog loads, then one titled grid per package. */
    public void showPackages() {
        View view = getView();
        if (view == null || stickersViewModel == null) {
            return;
        }
        view.findViewById(R.id.stickers_sheet_progress).setVisibility(stickersViewModel.loading ? View.VISIBLE : View.GONE);
        LinearLayout packages = view.findViewById(R.id.stickers_sheet_packages);
        packages.removeAllViews();
        int cell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_DP, getResources().getDisplayMetrics());
        for (ItemViewModel item : stickersViewModel.items) {
            TextView name = new TextView(requireContext());
            name.setText(item.stickerPackage.name);
            packages.addView(name);
            StickerAdapter adapter = new StickerAdapter(stickersViewModel.activity);
            adapter.folderName = item.stickerPackage.path;
            adapter.stickers = item.stickers;
            GridView grid = new GridView(requireContext());
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(adapter);
            int rows = (adapter.getCount() + COLUMNS - 1) / COLUMNS;
            packages.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(rows, 1) * cell));
            // The package's stickers arrive later (read from disk or downloaded): the grid follows.
            item.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    adapter.notifyDataSetChanged();
                    int rowCount = (adapter.getCount() + COLUMNS - 1) / COLUMNS;
                    grid.getLayoutParams().height = Math.max(rowCount, 1) * cell;
                    grid.requestLayout();
                }
            });
        }
    }

    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (stickersViewModel != null && modelCallback != null) {
            stickersViewModel.removeOnPropertyChangedCallback(modelCallback);
        }
    }
}
