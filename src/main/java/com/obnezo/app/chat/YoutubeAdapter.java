/*
 * Binds YouTube search results to list rows that show a thumbnail, a title, a channel title and a
 * share button. Rows are recycled through a ViewHolder stored in each row's tag. Thumbnails load
 * asynchronously with Picasso, and any pending load on a reused ImageView is cancelled first.
 * Tapping a row calls the owning YoutubeFragment's handlePreviewEntry, and the share button calls
 * handleSendEntry. A helper also turns ISO 8601 style durations into clock text.
 */
package com.obnezo.app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.youtube.YoutubeEntry;
import com.squareup.picasso.Picasso;

import java.util.List;

class YoutubeAdapter extends ArrayAdapter<YoutubeEntry> {

    /**
     * YoutubeFragment fragment (used for callbacks)
     */
    YoutubeFragment fragment;

    /**
     * Constructor
     * @param context the context
     * @param fragment the YoutubeFragment
     * @param entries the initial entries
     */
    public YoutubeAdapter(Context context, YoutubeFragment fragment, List<YoutubeEntry> entries) {
        super(context, R.layout.youtube_item, entries);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating through the fragment's activity requires the fragment to be attached when
            // the list draws.
            LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
            convertView = inflater.inflate(R.layout.youtube_item, parent, false);
            holder = new ViewHolder();
            initHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final YoutubeEntry item = getItem(position);
        fillListItemView(holder, item);

        // The listener is set on every bind, so a recycled row always previews the item it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.handlePreviewEntry(item);
            }
        });

        return convertView;
    }

    private void initHolder(ViewHolder holder, View row) {
        holder.thumbnailImageView = (ImageView) row.findViewById(R.id.thumbnail);
        holder.titleTextView = (TextView) row.findViewById(R.id.title);
        holder.channelTitleTextView = (TextView) row.findViewById(R.id.channel_title);
        holder.shareButton = (Button) row.findViewById(R.id.share_button);
    }

    private void fillListItemView(ViewHolder holder, final YoutubeEntry entry) {
        Context context = getContext();

        // Cancels the load started for this ImageView's previous item, so a slow earlier download
        // cannot overwrite the new thumbnail.
        Picasso.with(context).cancelRequest(holder.thumbnailImageView);
        // With noPlaceholder, the image would otherwise keep the recycled row's old thumbnail
        // until the new one arrives.
        holder.thumbnailImageView.setImageDrawable(null);
        // Entries without a thumbnail leave the image empty.
        if (null != entry.getAvailableThumbnail()) {
            Picasso.with(context).load(entry.getAvailableThumbnail()).noPlaceholder()
                    .resizeDimen(R.dimen.youtube_thumbnail_width, R.dimen.youtube_thumbnail_height).centerCrop()
                    .into(holder.thumbnailImageView);
        }

        holder.titleTextView.setText(entry.title);
        holder.channelTitleTextView.setText(entry.channelTitle);
        holder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                fragment.handleSendEntry(entry);
            }
        });
    }

    /**
     * Drops the first two characters, accumulates digits, and assigns them to hours, minutes or
     * seconds when it meets H, M or S. For example, "PT1H2M3S" gives "01:02:03", and "PT4M5S"
     * gives "04:05" because zero hours are omitted. Null or empty input returns "". The input must
     * be at least two characters long, and each unit letter must follow digits, or substring or
     * parseInt throws.
     */
    private String formatDuration(String videoDuration) {
        if (TextUtils.isEmpty(videoDuration)) {
            return "";
        }

        String hours = "00";
        String minutes = "00";
        String seconds = "00";

        videoDuration = videoDuration.substring(2);
        String value = "";
        for (int i = 0; i < videoDuration.length(); i++) {

            if (videoDuration.charAt(i) == 'H') {
                hours = String.format("%02d", Integer.parseInt(value));
                value = "";
            } else if (videoDuration.charAt(i) == 'M') {
                minutes = String.format("%02d", Integer.parseInt(value));
                value = "";
            } else if (videoDuration.charAt(i) == 'S') {
                seconds = String.format("%02d", Integer.parseInt(value));
                value = "";
            } else {
                value += videoDuration.charAt(i);
            }
        }

        return (hours.equals("00") ? "" : hours + ":") + minutes + ":" + seconds;
    }

    /**
     * Caches the row's subviews so binding avoids repeated findViewById lookups.
     */
    class ViewHolder {

        ImageView thumbnailImageView;
        TextView titleTextView;
        TextView channelTitleTextView;
        Button shareButton;
    }
}
