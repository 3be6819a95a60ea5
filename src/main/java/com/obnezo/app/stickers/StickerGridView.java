/*
 * Inflates one sticker page and wires its GridView to a StickerGridAdapter over the given list,
 * with the layout's empty view shown when the list has no items. rootView is what the pager adds;
 * adapter is kept so the owner can refresh the grid after changing the list in place.
 */
package com.obnezo.app.stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.obnezo.app.R;

import java.util.ArrayList;

public class StickerGridView {
    public View rootView;
    public StickerGridAdapter adapter;

    public StickerGridView(Context context, ArrayList<StickerItem> stickerPack, StickerClickedListener listener) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = inflater.inflate(R.layout.sticker_gridview, null);

        View emptyView = rootView.findViewById(R.id.empty_view);
        final GridView gridview = (GridView) rootView.findViewById(R.id.sticker_gridview);

        adapter = new StickerGridAdapter(context, stickerPack, listener);
        gridview.setAdapter(adapter);
        gridview.setEmptyView(emptyView);
    }
}
