/*
 * Handles a tap on a selection row. It hands the row's parameters to the owning screen's selection
 * listener, hides the soft keyboard from the row's view, and then triggers the activity's back
 * navigation.
 */
package unnamed;

import android.view.View;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Map;

public class HideKeyboardClickListener implements View.OnClickListener {

    public final SelectionFragment.SelectionAdapter.SelectionViewHolder holder;
    public final Map params;

    public HideKeyboardClickListener(SelectionFragment.SelectionAdapter.SelectionViewHolder holder, Map params) {
        this.holder = holder;
        this.params = params;
    }

    @Override
    public void onClick(View v) {
        // The selection is delivered before back navigation so the listener receives it while the
        // screen is still attached.
        holder.parent.owner.selectionListener.onSelected(params);
        LiveChatUtil.hideKeyboard(holder.itemView);
        holder.parent.owner.getActivity().onBackPressed();
    }
}
