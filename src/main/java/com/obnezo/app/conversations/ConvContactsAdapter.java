/*
 * Shows conversation contact items as rows with a round avatar, initials, a name and a selection
 * checkbox, and narrows its contents through a ConvContactsFilter over the activity's current
 * list. The activity calls filter with the search text; the filter then clears and refills this
 * adapter and reports back to the activity. getView binds each row through a ViewHolder kept in
 * the view's tag.
 */
package com.obnezo.app.conversations;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.R;
import com.obnezo.app.util.CircleTransform;
import com.obnezo.sdk.util.SdkUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class ConvContactsAdapter extends ArrayAdapter<ConvContactsItem> {
    private ConvContactsActivity activity;
    private Filter contactsFilter;
    private Object contactsFilterSource;

    public ConvContactsAdapter(ConvContactsActivity activity) {
        // The layout id is passed to the superclass, but getView inflates rows itself.
        super(activity, R.layout.convcontacts_list_item);

        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.convcontacts_list_item, parent, false);
        }

        ConvContactsItem item = getItem(position);
        if (item != null) {
            fillViewHolder(convertView, item);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // One filter is reused so successive searches queue on it; it is rebuilt only when the
        // activity's list changes, so it sees the list most recently loaded by InitTask.
        Object source = activity.getConversationContacts();
        if (contactsFilter == null || contactsFilterSource != source) {
            contactsFilter = new ConvContactsFilter(this, activity.getConversationContacts(), activity);
            contactsFilterSource = source;
        }
        return contactsFilter;
    }

    /* Package */ void filter(CharSequence prefix) {
        // Null becomes an empty string, because the filter returns no results for a null prefix.
        getFilter().filter((prefix == null) ? "" : prefix);
    }

    private void fillViewHolder(View convView, ConvContactsItem item) {
        // The holder is created once per row view and reused when that view is recycled.
        ViewHolder vh = (ViewHolder)convView.getTag();
        if (vh == null) {
            vh = new ViewHolder(convView);
            convView.setTag(vh);
        }

        // SDK contacts use their avatar URL; address book contacts use their avatar URI.
        if (item.isPrestoContact()) {
            setAvatar(item.prestoContact.getAvatarUrl(), null, vh.image);
        } else {
            setAvatar(null, item.addrBookContact.avatarUri, vh.image);
        }

        String initials = item.getInitials();
        vh.initials.setText(initials.toUpperCase());

        String name = item.getDisplayName();
        vh.title.setText(TextUtils.isEmpty(name) ? activity.getString(R.string.app_name_empty) : name);

        vh.checkBox.setChecked(item.isSelected());
    }

    private void setAvatar(String avatarUrl, Uri uri, ImageView imageView) {
        Picasso picassoReq = Picasso.with(imageView.getContext());
        // Clearing the image and cancelling the earlier load stop a recycled row from showing the
        // previous contact's avatar when the new contact has none or loads slowly.
        imageView.setImageDrawable(null);
        picassoReq.cancelRequest(imageView);

        RequestCreator creator = null;
        // A URI takes precedence over the URL; with neither, the row keeps no image.
        if (uri != null) {
            creator = picassoReq.load(uri);
        } else if (!TextUtils.isEmpty(avatarUrl)) {
            creator = picassoReq.load(SdkUtils.createImageURL(avatarUrl, 1));
        }

        if (creator != null) {
            // The image is scaled to the toolbar avatar size, centre-cropped and cut into a
            // circle.
            creator.noPlaceholder().resizeDimen(R.dimen.avatar_toolbar_width, R.dimen.avatar_toolbar_height).centerCrop().
                    transform(new CircleTransform()).into(imageView);
        }
    }

    class ViewHolder {
        ImageView image;
        TextView initials;
        TextView title;
        CheckBox checkBox;

        ViewHolder(View convView) {
            image = (ImageView) convView.findViewById(R.id.avatar);
            initials = (TextView) convView.findViewById(R.id.initials);
            title = (TextView) convView.findViewById(R.id.title);
            checkBox = (CheckBox) convView.findViewById(R.id.checkbox);
        }
    }
}
