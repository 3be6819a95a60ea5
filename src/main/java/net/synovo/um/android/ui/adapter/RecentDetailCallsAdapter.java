package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls of one number on the recent-call detail screen (RecentDetailFragment): a header row
 * (headerLayout) with the day of the first call, then one row (layout) per call with its type, its
 * time and its duration, in the text views of the row in that order.
 */
public final class RecentDetailCallsAdapter extends CursorAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CALL = 1;

    private final int layout;
    private final int headerLayout;

    public RecentDetailCallsAdapter(Context context, Cursor cursor, int flags, int layout, int headerLayout) {
        super(context, cursor, flags);
        this.layout = layout;
        this.headerLayout = headerLayout;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_CALL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Cursor cursor = getCursor();
        if (cursor == null || !cursor.moveToPosition(position == 0 ? 0 : position - 1)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        View view = convertView;
        if (view == null) {
            int res = getItemViewType(position) == TYPE_HEADER ? headerLayout : layout;
            view = LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
        }
        bindView(view, parent.getContext(), cursor);
        return view;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : "";
    }

    private static void collectTexts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        List<TextView> texts = new ArrayList<TextView>();
        collectTexts(view, texts);
        String start = column(cursor, "StartTime");
        String[] values;
        if (cursor.getPosition() == 0 && getItemViewType(0) == TYPE_HEADER && texts.size() == 1) {
            values = new String[]{TextUtils.isEmpty(start) ? column(cursor, "StartDate") : start.split(" ")[0]};
        } else {
            values = new String[]{column(cursor, "CallAttemptType"), start, column(cursor, "Duration")};
        }
        for (int i = 0; i < texts.size() && i < values.length; i++) {
            texts.get(i).setText(values[i]);
        }
    }
}
