/*
 * List adapter that shows one emoji drawable per grid cell and reports a tap on a cell to an
 * EmojiClickedListener. Cell views are recycled through a ViewHolder kept in each view's tag.
 */
package com.obnezo.app.emojis;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obnezo.app.R;

import java.util.List;

public class EmojiGridAdapter extends ArrayAdapter<EmojiItem> {

    public static final String TAG = "app_EmojiGridAdapter";

    EmojiClickedListener listener;

    public EmojiGridAdapter(Context context, List<EmojiItem> emojis, EmojiClickedListener listener) {
        super(context, R.layout.emoji_item, emojis);
        this.listener = listener;
    }

    public EmojiGridAdapter(Context context, EmojiItem[] emojis) {
        super(context, R.layout.emoji_item, emojis);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        if (null == convertView) {
            // Only newly inflated views get a holder, so every recycled view already carries one
            // in its tag.
            convertView = View.inflate(getContext(), R.layout.emoji_item, null);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.icon = (ImageView) convertView.findViewById(R.id.emoji_icon);

            convertView.setTag(viewHolder);
        }

        // Lookup view for data population
        final EmojiItem item = getItem(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.icon.setImageResource(item.resId);
        // The click listener is replaced on each bind so a recycled cell reports its current
        // position and not the one it was first created for.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEmojiClicked(getItem(position));
            }
        });

        return convertView;
    }

    class ViewHolder {

        ImageView icon;
    }

}
