package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import bo.app.a_2;

import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.object.CallTypeItem;
import net.synovo.um.android.util.PrefsUtils;

/**
 * The call types of the (older, deprecated) call type order screen in the stored order
 * (GCTMP/GCTWP/GCTDP), each with its switch (GCTMIA/GCTWIA/GCTDIA). In edit mode the switches can
 * be changed; saveItems stores the order and the switches.
 */
public class CallTypeAdapter extends BaseAdapter {

    static final String PREFS = "IDT_UMA_PREFERENCES";

    private final Context context;
    private final List<Object> items = new ArrayList<Object>();
    private boolean editMode = true;

    public CallTypeAdapter(Context context) {
        this.context = context;
        final SharedPreferences prefs = prefs();
        items.add(new CallTypeItem(1, "GCTMIA", "GCTMP", prefs.getBoolean("GCTMIA", true), a_2.t(context)));
        items.add(new CallTypeItem(2, "GCTWIA", "GCTWP", prefs.getBoolean("GCTWIA", true), a_2.x(context)));
        items.add(new CallTypeItem(3, "GCTDIA", "GCTDP", prefs.getBoolean("GCTDIA", true), a_2.v(context)));
        Collections.sort(items, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return prefs.getInt(((CallTypeItem) a).getPriorityKey(), ((CallTypeItem) a).getType())
                        - prefs.getInt(((CallTypeItem) b).getPriorityKey(), ((CallTypeItem) b).getType());
            }
        });
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<Object> getItems() {
        return items;
    }

    public void removeItem(Object item) {
        items.remove(item);
    }

    public void insertItem(Object item, int position) {
        items.add(Math.max(0, Math.min(position, items.size())), item);
    }

    public void toggleEditMode() {
        editMode = !editMode;
        notifyDataSetChanged();
    }

    /** Stores the order (1 = first) and each switch. */
    public void saveItems() {
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < items.size(); i++) {
            CallTypeItem item = (CallTypeItem) items.get(i);
            editor.putInt(item.getPriorityKey(), i + 1);
            editor.putBoolean(item.getEnabledKey(), item.isEnabled());
        }
        PrefsUtils.apply(editor);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((CallTypeItem) items.get(position)).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        final CallTypeItem item = (CallTypeItem) items.get(position);
        int label = item.getType() == 1 ? R.string.old_call_type_tan
                : item.getType() == 2 ? R.string.old_call_type_wifi : R.string.old_call_type_data;
        row.setOnCheckedChangeListener(null);
        row.setText(label);
        row.setChecked(item.isEnabled());
        row.setEnabled(editMode);
        row.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                item.setEnabled(checked);
                saveItems();
            }
        });
        return row;
    }
}
