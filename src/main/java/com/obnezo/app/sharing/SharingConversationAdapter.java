/*
 * Shows conversations with initials, avatar and title, and narrows them to those whose title
 * contains the search text, ignoring case and highlighting the match. filter builds the matching
 * subset from the full list it is given and passes it to animateTo, which edits the shown copy
 * step by step. Row taps go to the listener set through setOnConversationClickListener.
 */
package com.obnezo.app.sharing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnezo.app.R;
import com.obnezo.app.conversations.ConversationsItem;
import com.obnezo.app.util.Highlighter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SharingConversationAdapter
        extends FilterableRecyclerAdapter<ConversationsItem, SharingConversationViewHolder> {

    private View.OnClickListener onItemClicked;
    /**
     * Built from the last query that matched at least one title, and set only inside filter.
     */
    private Pattern highlightPattern;

    public SharingConversationAdapter(List<ConversationsItem> conversationsItems) {
        super(conversationsItems);
    }

    @Override
    public SharingConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.sharing_item, parent, false);
        SharingConversationViewHolder holder = new SharingConversationViewHolder(itemView);
        // The listener is read when each row view is created, so it must be set before the list
        // first lays out. Views created earlier keep the listener they were given.
        itemView.setOnClickListener(onItemClicked);
        return holder;
    }

    @Override
    public void onBindViewHolder(SharingConversationViewHolder holder, int position) {
        ConversationsItem item = getData().get(position);
        // Initials are uppercased using the default locale.
        holder.avatarLayout.setText(item.conversation.getInitials().toUpperCase());
        holder.avatarLayout.setAvatar(item.conversation.getAvatarUrl());
        holder.title.setText(item.conversation.getTitle());
        Highlighter.highlightTextView(highlightPattern, item.conversation.getTitle(),
                                      holder.title);
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public void filter(String query, List<ConversationsItem> unfilterData) {
        final List<ConversationsItem> filteredConversationsItems = new ArrayList<>();

        for (ConversationsItem item : unfilterData) {
            // An empty query matches every title, so the whole list is shown. When nothing
            // matches, the pattern from the previous matching query is kept.
            if (item.conversation.getTitle().toLowerCase().contains(query.toLowerCase())) {
                filteredConversationsItems.add(item);
                highlightPattern = Highlighter.updateHighLightPattern(query);
            }
        }
        animateTo(filteredConversationsItems);
    }

    public void setOnConversationClickListener(View.OnClickListener onItemClicked) {
        this.onItemClicked = onItemClicked;
    }
}
