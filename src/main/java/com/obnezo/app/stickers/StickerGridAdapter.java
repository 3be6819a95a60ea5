/*
 * Adapts a list of StickerItem to grid cells, each an ImageView showing the item's image read from
 * the app assets the first time the item is shown. The decoded Drawable is cached on the
 * StickerItem, so later binds of the same item skip the asset read. Tapping a cell reports the
 * item to the StickerClickedListener given to the constructor.
 */
package com.obnezo.app.stickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obnezo.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class StickerGridAdapter extends ArrayAdapter<StickerItem> {
    public static final String TAG = "app_StickerGridAdapter";

    StickerClickedListener listener;

    public StickerGridAdapter(Context context, List<StickerItem> stickerPack, StickerClickedListener listener) {
        super(context, R.layout.sticker_item, stickerPack);
        this.listener = listener;
    }

    public StickerGridAdapter(Context context, StickerItem[] stickerPack) {
        super(context, R.layout.sticker_item, stickerPack);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View recycleView = convertView;
        ViewHolder listItemHolder;

        // Only a freshly inflated cell gets a new ViewHolder; a recycled cell already carries one
        // in its tag.
        if (recycleView == null) {
            recycleView = View.inflate(getContext(), R.layout.sticker_item, null);
            listItemHolder = new ViewHolder();
            listItemHolder.icon = (ImageView) recycleView.findViewById(R.id.sticker_icon);
            recycleView.setTag(listItemHolder);
        }

        StickerItem item = getItem(position);
        listItemHolder = (ViewHolder)recycleView.getTag();

        if(item.drawable == null)
            loadDrawable(item);

        listItemHolder.icon.setImageDrawable(item.drawable);
        // A new click listener is set on every bind, so a recycled cell reports the position it
        // now shows, not the one it was first made for.
        listItemHolder.icon.setOnClickListener(new View.OnClickListener()  {
            @Override
                public void onClick(View v) {
                    listener.onStickerClicked(getItem(position));
                }
        });

        return recycleView;
    }

    /**
     * An IOException while opening or reading is logged and leaves drawable null, so the next bind
     * of that item tries again.
     */
    private void loadDrawable(StickerItem item) {
        InputStream is = null;
        try {
            is = getContext().getAssets().open(item.asset);
            item.drawable = Drawable.createFromStream(is, null);
        } catch (IOException e) {
            Log.w(TAG, "ex: "+e.toString());
            }

        if (is != null) {
            try { is.close(); }
            catch (IOException e) { }
        }
    }

    class ViewHolder {
        ImageView icon;
    }
}
