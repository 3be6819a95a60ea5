package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.bossrevapp.R;
import net.synovo.um.android.helper.ContactHelper2;
import net.synovo.um.android.object.ConversationItem;

/**
 * The older conversations list (ConversationsFragmentV2): one row per conversation (its name, the
 * last message and when it came, the unread count). A tap asks for the conversation's info
 * (a group) or the person's contact detail (one-to-one); swiping a row open shows call (one-to-one
 * only) and delete (a group is left). ConversationListAdapter hands it the filtered, ordered list.
 */
public final class ConversationsAdapter extends SwipeRecyclerAdapter<ConversationsAdapter.ViewHolder> {

    public interface AdapterListener {
        void requestCall(ConversationItem item);

        void requestDelete(ConversationItem item);

        void requestConversationInfoDialog(String conversationId);

        void requestContactDetail(Bundle args);
    }

    private final Context context;
    private final List<Conversation> conversations = new ArrayList<Conversation>();
    private Map<String, Bundle> contactBundles;
    private AppSettings appSettings;
    private AdapterListener adapterListener;

    public ConversationsAdapter(Context context) {
        this.context = context;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final SwipeLayout swipe;
        final View surface;
        final TextView name;
        final TextView detail;
        final TextView badge;
        final View call;
        final View delete;

        ViewHolder(View view) {
            super(view);
            swipe = view.findViewById(R.id.old1_swipe);
            surface = view.findViewById(R.id.old1_surface);
            name = view.findViewById(R.id.old1_name);
            detail = view.findViewById(R.id.old1_detail);
            badge = view.findViewById(R.id.old1_badge);
            call = view.findViewById(R.id.old1_call);
            delete = view.findViewById(R.id.old1_delete);
            view.findViewById(R.id.old1_check).setVisibility(View.GONE);
            view.findViewById(R.id.old1_chat).setVisibility(View.GONE);
        }
    }

    public void setAdapterListener(AdapterListener listener) {
        this.adapterListener = listener;
    }

    public void setAppSettings(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    /** Address-book rows of the conversations' people, by mobile number. */
    public void setContactBundles(Map<String, Bundle> contactBundles) {
        this.contactBundles = contactBundles;
    }

    /** The conversations to show, in their order. */
    public void setConversations(List<Conversation> list) {
        conversations.clear();
        if (list != null) {
            conversations.addAll(list);
        }
        closeAllItems();
    }

    public Conversation getItem(int position) {
        return position >= 0 && position < conversations.size() ? conversations.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return conversations.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.old1_conversation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Conversation conversation = getItem(position);
        if (conversation == null) {
            return;
        }
        trackSwipe(holder.swipe);
        ContactHelper2 helper = ContactHelper2.getInstance(context);
        Bundle display = helper != null ? helper.getDisplayData(conversation, contactBundles) : new Bundle();
        UserManager users = AppManager.getUserManager();
        String me = users != null && users.getUser() != null ? users.getUser().id : null;
        final ConversationItem item = new ConversationItem(context, conversation, me, display);
        holder.name.setText(item.displayName != null ? item.displayName : "");
        String last = conversation.lastMessage != null ? conversation.lastMessage.body : null;
        CharSequence when = conversation.modifiedOn > 0
                ? DateUtils.getRelativeTimeSpanString(conversation.modifiedOn) : "";
        holder.detail.setText((TextUtils.isEmpty(last) ? "" : last + "  ") + when);
        int unread = item.getUnreadCount();
        holder.badge.setText(unread > 0 ? String.valueOf(unread) : "");
        holder.badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.call.setVisibility(item.isGroup() ? View.GONE : View.VISIBLE);
        final Bundle contactArgs = new Bundle(display);
        holder.surface.setOnClickListener(v -> {
            if (adapterListener == null) {
                return;
            }
            if (item.isGroup() || TextUtils.isEmpty(item.getDialNumber())) {
                adapterListener.requestConversationInfoDialog(item.getConversationId());
            } else {
                contactArgs.putString("PhoneNumber", item.getDialNumber());
                contactArgs.putString("userId", item.getIpCallAddress());
                adapterListener.requestContactDetail(contactArgs);
            }
        });
        holder.call.setOnClickListener(v -> {
            if (adapterListener != null) {
                adapterListener.requestCall(item);
            }
        });
        holder.delete.setOnClickListener(v -> {
            closeAllItems();
            if (adapterListener != null) {
                adapterListener.requestDelete(item);
            }
        });
    }
}
