/*
 * Settings screen that shows call types in a drag-sortable list backed by CallTypeAdapter. A drop
 * moves the item inside the adapter, saves the new order and clears the callTypeTemp preference,
 * while a remove only takes the item out of the adapter without saving. The edit mode is written
 * to and read back from the saved-instance key "mode". buildController copies the public remove,
 * sort and drag fields into a new DragSortController, so those fields must be set before it is
 * called.
 */
package net.synovo.um.android.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.object.CallTypeItem;
import net.synovo.um.android.ui.adapter.CallTypeAdapter;
import net.synovo.um.android.ui.custom.DragSortController;
import net.synovo.um.android.ui.custom.DragSortListView;
import net.synovo.um.android.util.PrefsUtils;

/**
 * Call types settings screen
 */
@Deprecated
public class CallTypesActivity extends BaseActivity
        implements View.OnClickListener {

    public static final String TAG = CallTypesActivity.class.getSimpleName();

    CallTypeAdapter adapter;
    SharedPreferences prefs;
    /**
     * Public so callers can change it before buildController copies it; later changes do not reach
     * a controller that is already built.
     */
    public int removeMode = DragSortController.CLICK_REMOVE;
    public int dragStartMode = DragSortController.ON_DOWN;
    /**
     * False by default, so controllers from buildController get removal disabled unless this is
     * set to true first.
     */
    public boolean removeEnabled = false;
    public boolean sortEnabled = true;
    public boolean dragEnabled = true;
    private boolean editMode = true;
    private DragSortListView.DropListener onDrop =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // A drop onto the same position is ignored, so nothing is saved and the
                    // preference is kept.
                    if (from != to) {
                        // The item is taken out at position from and put back at position to, and
                        // the list is then redrawn.
                        Object item = adapter.getItem(from);
                        adapter.removeItem(item);
                        adapter.insertItem(item, to);
                        adapter.notifyDataSetChanged();

                        // Edit mode is toggled around saveItems and then toggled back, so the save
                        // runs in the opposite mode and the screen ends in the mode it started in.
                        adapter.toggleEditMode();
                        adapter.saveItems();
                        adapter.toggleEditMode();

                        // prefs is null when getAppPreferences returned none, so the temporary
                        // entry is cleared only when preferences exist.
                        if (prefs != null) {
                            PrefsUtils.apply(prefs.edit().remove("callTypeTemp"));
                        }
                    }
                }
            };
    private DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    // Unlike a drop, a removal is not saved and does not touch preferences.
                    adapter.removeItem(adapter.getItem(which));
                    adapter.notifyDataSetChanged();
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(bi.E);

        // Reads back the value written in onSaveInstanceState; on a fresh start editMode keeps its
        // default of true.
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getBoolean("mode");
        }


        setToolbarWithIds(0, RESULT_OK);
        setResult(RESULT_OK);
        prefs = getAppPreferences();
        // Sets CallTypeActivityInstruction to true each time the screen is created.
        if (prefs != null) {
            PrefsUtils.apply(prefs.edit().putBoolean("CallTypeActivityInstruction", true));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("mode", editMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        overridePendingTransition(a_2.j, a_2.h);
        super.onResume();
    }

    @Override
    protected void init() {
        try {
            DragSortListView list = null;
            adapter = new CallTypeAdapter(this);
            list.setAdapter(adapter);

            if (adapter != null) {
                CallTypeAdapter adapter = this.adapter;
                if (!editMode) {
                    adapter.toggleEditMode();
                }

                adapter.notifyDataSetChanged();
                try {
                    // drop hidden entries and make sure a lone remaining entry is enabled
                    for (int i = 0; i < this.adapter.getItems().size(); i++) {
                        if (((CallTypeItem) adapter.getItems().get(i)).isHidden()) {
                            adapter.getItems().remove(i);
                            i--;
                        }
                    }

                    if (adapter.getItems().size() == 1 &&
                            !((CallTypeItem) adapter.getItems().get(0)).isEnabled()) {
                        ((CallTypeItem) adapter.getItems().get(0)).setEnabled(true);
                    }
                } catch (Exception e) {
                    a_2.a(e);
                }
            }
        } catch (Exception e) {
            a_2.a(e);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(a_2.h, a_2.l);
    }


    public DragSortController buildController(DragSortListView dslv) {
        // A new controller is built on every call, with its drag handle set to the view id as.jT.
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(as.jT);
        controller.setRemoveEnabled(removeEnabled);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setRemoveMode(removeMode);
        return controller;
    }

    @Override
    public void onClick(View v) {
    }
}
