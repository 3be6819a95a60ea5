package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import net.synovo.um.android.bossrevapp.R;

/**
 * The option grid of a contact (chat, call, profile and the funding options "fundMore", "topup",
 * "moneyTrans", "bossShare"): one cell per option tag, each labelled and enabled or not; a tap on
 * an enabled cell tells the listener the tag. The chat cell reads "Invite" in invite mode (a
 * contact not on the app).
 */
public final class OptionGridAdapter extends ArrayAdapter<String> {

    public interface OptionItemClickListener {
        void onItemClickEvent(String tag);
    }

    private final int itemLayout;
    private final Map<String, Boolean> enabled = new HashMap<String, Boolean>();
    private OptionItemClickListener listener;
    private boolean inviteMode;

    public OptionGridAdapter(Context context, int gridViewId) {
        this(context, gridViewId, 0, 0);
    }

    /** itemLayout is a cell's layout (its first text view shows the label); 0 for a plain cell. */
    public OptionGridAdapter(Context context, int gridViewId, int itemLayout, int headerLayout) {
        super(context, 0);
        this.itemLayout = itemLayout != 0 ? itemLayout : android.R.layout.simple_list_item_1;
    }

    /** Sets the listener of the cells' taps. */
    public void a(OptionItemClickListener listener) {
        this.listener = listener;
    }

    /** Enables or disables the cell of tag. */
    public void a(String tag, boolean isEnabled) {
        enabled.put(tag, isEnabled);
    }

    /** Invite mode: the chat cell invites the contact to the app. */
    public void a(boolean inviteMode) {
        this.inviteMode = inviteMode;
    }

    @Override
    public boolean isEnabled(int position) {
        Boolean on = enabled.get(getItem(position));
        return on == null || on;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    private String labelOf(String tag) {
        if (tag == null) {
            return "";
        }
        String name = "chat".equals(tag) && inviteMode ? "old1_option_invite" : "old1_option_" + tag;
        int id = getContext().getResources().getIdentifier(name, "string", getContext().getPackageName());
        return id != 0 ? getContext().getString(id) : tag;
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(itemLayout, parent, false);
        final String tag = getItem(position);
        final boolean on = isEnabled(position);
        TextView text = firstText(view);
        if (text != null) {
            text.setText(labelOf(tag));
        }
        view.setEnabled(on);
        view.setAlpha(on ? 1f : 0.4f);
        view.setTag(R.id.old1_option_tag, tag);
        view.setOnClickListener(v -> {
            if (on && listener != null) {
                listener.onItemClickEvent(tag);
            }
        });
        return view;
    }
}
