/*
 * Holds the title and avatar views of one conversation row, looked up once when the row is created
 * so that binding does not search the view tree again.
 */
package com.obnezo.app.sharing;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.avatar.AvatarWithInitials;

public final class SharingConversationViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final AvatarWithInitials avatarLayout;

    public SharingConversationViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.title);
        avatarLayout = (AvatarWithInitials) view.findViewById(R.id.avatar_layout);
    }
}
