package net.synovo.um.android.ui.custom.index;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.synovo.um.android.helper.KeypadListener;

/**
 * The alphabet index beside a contact list: from the list's cursor (ordered by name) it finds the
 * first row of each initial, shows the initials in a column at the side of the screen (when the
 * screen's root is a FrameLayout) and, when one is touched, scrolls the list (a ListView or a
 * RecyclerView) to that row and asks for the keypad to close.
 */
public final class AlphabetIndexHelper {
    private final Context context;
    private final View list;
    private final ViewGroup root;
    private final String nameColumn;
    private Map<String, Integer> indexTable = new LinkedHashMap<String, Integer>();
    private KeypadListener keypadListener;
    private LinearLayout indexBar;
    private Map<String, Object> headerViews = new LinkedHashMap<String, Object>();

    /** nameColumn: the column of the names (DisplayName when null). */
    public AlphabetIndexHelper(Context context, View list, View root, String nameColumn) {
        this.context = context;
        this.list = list;
        this.root = root instanceof ViewGroup ? (ViewGroup) root : null;
        this.nameColumn = TextUtils.isEmpty(nameColumn) ? "DisplayName" : nameColumn;
    }

    public void setKeypadListener(KeypadListener listener) {
        this.keypadListener = listener;
    }

    /** Indexes the cursor's rows; null clears the index. */
    public void setCursor(Cursor cursor) {
        Map<String, Integer> table = new LinkedHashMap<String, Integer>();
        if (cursor != null && !cursor.isClosed()) {
            int index = cursor.getColumnIndex(nameColumn);
            if (index < 0) {
                index = cursor.getColumnIndex("PrimaryDisplayName");
            }
            int saved = cursor.getPosition();
            if (index >= 0 && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(index);
                    String initial = initialOf(name);
                    if (!table.containsKey(initial)) {
                        table.put(initial, cursor.getPosition());
                    }
                } while (cursor.moveToNext());
            }
            cursor.moveToPosition(saved);
        }
        setIndexTable(table);
    }

    static String initialOf(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        char first = Character.toUpperCase(name.trim().isEmpty() ? '#' : name.trim().charAt(0));
        return Character.isLetter(first) ? String.valueOf(first).toUpperCase(Locale.getDefault()) : "#";
    }

    /** Initials and the position of their first row; null clears the index. */
    public void setIndexTable(Map<String, Integer> table) {
        indexTable = table != null ? new LinkedHashMap<String, Integer>(table) : new LinkedHashMap<String, Integer>();
        showIndex();
    }

    /**
     * The header views of the initials in the list (initial to its header row's view); a shown
     * header takes precedence over the indexed position when scrolling. Null forgets them.
     */
    public void setViews(Map<String, ?> views) {
        headerViews = views != null ? new LinkedHashMap<String, Object>(views) : new LinkedHashMap<String, Object>();
    }

    /** Takes the index off the screen and forgets the list's data. */
    public void release() {
        if (indexBar != null && root != null) {
            root.removeView(indexBar);
        }
        indexBar = null;
        keypadListener = null;
        indexTable = new LinkedHashMap<String, Integer>();
        headerViews = new LinkedHashMap<String, Object>();
    }

    /** Hides the index (the screen is paused). */
    public void pause() {
        if (indexBar != null) {
            indexBar.setVisibility(View.GONE);
        }
    }

    /** Scrolls the list to the first row of initial. */
    public void scrollTo(String initial) {
        Integer position = indexTable.get(initial);
        Object header = headerViews.get(initial);
        if (list instanceof ListView && header instanceof View && ((View) header).getParent() != null) {
            int headerPosition = ((ListView) list).getPositionForView((View) header);
            if (headerPosition != ListView.INVALID_POSITION) {
                position = headerPosition;
            }
        }
        if (position == null) {
            return;
        }
        if (list instanceof ListView) {
            ((ListView) list).setSelection(position);
        } else if (list instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) list).getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
            } else {
                ((RecyclerView) list).scrollToPosition(position);
            }
        }
        if (keypadListener != null) {
            keypadListener.dismissKeypad();
        }
    }

    private void showIndex() {
        if (!(root instanceof FrameLayout) || context == null) {
            return;
        }
        if (indexBar == null) {
            indexBar = new LinearLayout(context);
            indexBar.setOrientation(LinearLayout.VERTICAL);
            root.addView(indexBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        indexBar.removeAllViews();
        for (final String initial : indexTable.keySet()) {
            TextView letter = new TextView(context);
            letter.setText(initial);
            letter.setGravity(Gravity.CENTER);
            letter.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    scrollTo(initial);
                }
                return true;
            });
            indexBar.addView(letter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        }
        indexBar.setVisibility(indexTable.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
