/*
 * Inflates the grid layout for one emoji page and binds it to an EmojiGridAdapter over the given
 * list, exposing the root view for the pager and the adapter for refreshes.
 */
package com.obnezo.app.emojis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.obnezo.app.R;

import java.util.ArrayList;

public class EmojiGridView {

    public View rootView;
    public EmojiGridAdapter adapter;

    public EmojiGridView(Context context, ArrayList<EmojiItem> emojis, EmojiClickedListener listener) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.emoji_gridview, null);
        View empty = rootView.findViewById(R.id.empty_view);
        GridView grid = (GridView) rootView.findViewById(R.id.emoji_gridview);

        adapter = new EmojiGridAdapter(context, emojis, listener);
        grid.setAdapter(adapter);
        // The grid shows the layout's empty view instead when the list has no emojis, for example
        // a recent page with no entries.
        grid.setEmptyView(empty);
    }

}
