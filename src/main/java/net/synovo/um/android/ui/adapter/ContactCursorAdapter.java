package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the RecyclerView lists that show the rows of a cursor: set a cursor (the former one is
 * the caller's), count its rows, read a row's columns as a Bundle.
 */
public abstract class ContactCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Context context;
    protected Cursor cursor;

    protected ContactCursorAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor != null && !cursor.isClosed() ? cursor.getCount() : 0;
    }

    /** The row at position, every column as a string; null when there is none. */
    public Bundle getRow(int position) {
        if (cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }
        Bundle row = new Bundle();
        for (String column : cursor.getColumnNames()) {
            int index = cursor.getColumnIndex(column);
            if (index >= 0 && cursor.getType(index) != Cursor.FIELD_TYPE_BLOB) {
                row.putString(column, cursor.getString(index));
            }
        }
        return row;
    }
}
