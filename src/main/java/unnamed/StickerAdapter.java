/*
 * Grid adapter for one sticker folder in the chat screen. Each cell is an image loaded from the
 * app's files directory, with the full file path kept as the view tag. The adapter itself handles
 * taps, which send that path to the chat, and long presses, which start a drag carrying the path.
 * Only the first eight stickers are shown until showAll is set.
 */
package unnamed;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.stickers.data.Sticker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class StickerAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    public ChatActivity activity;
    public List<Sticker> stickers;
    public String folderName;
    public boolean showAll = false;

    public StickerAdapter(ChatActivity activity) {
        this.activity = activity;
        stickers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        int MAXCOUNT = 8;

        // With 20 stickers this returns 8, or 20 when showAll is true; with 5 it returns 5 either
        // way.
        if (stickers.size() > MAXCOUNT) {
            return showAll ? stickers.size() : MAXCOUNT;
        } else {
            return stickers.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each sticker's sort index, so they stay tied to the sticker rather than to
        // its position.
        return stickers.get(position).sortindex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView;
        if (convertView == null) {
            imageView = (ImageView) LayoutInflater.from(activity).inflate(R.layout.sticker, parent, false);
            // Listeners are set only on new views and recycled views keep them; the tag set below
            // tells which sticker a click refers to.
            imageView.setOnLongClickListener(this);
            imageView.setOnClickListener(this);
        } else {
            imageView = (ImageView) convertView;
        }

        Sticker sticker = stickers.get(position);

        String src = activity.getFilesDir() + "/stickers/" + folderName + "/" + sticker.file;
        imageView.setTag(src);
        ImageLoader3 imageLoader = ImageLoader3.getInstance();
        // A recycled view is first cancelled in the loader before the new file is requested into
        // it.
        imageLoader.cancelRequest(imageView);
        imageLoader.load(new File(src)).into(imageView, null);

        return imageView;
    }

    @Override
    public void onClick(View view) {
        String path = (String) view.getTag();
        // The chat sends the sticker and the input's popups close.
        activity.chatPresenter.sendSticker(path);
        activity.inputHelper.hidePopups();
    }

    @Override
    public boolean onLongClick(View view) {
        // start drag operation on long tap

        final ClipData.Item item = new ClipData.Item(
                new Intent().putExtra("stickers_draggable_item", new ParcelableText((String) view.getTag())));

        final ClipData dragData = new ClipData(null, new String[] {"stickers/draggable_item"}, item);

        final StickerDragShadowBuilder dragShadowBuilder = new StickerDragShadowBuilder(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.startDragAndDrop(dragData, dragShadowBuilder, null, 0);
        } else {
            view.startDrag(dragData, dragShadowBuilder, null, 0);
        }

        // Returning true consumes the long press, so no click follows it and no sticker is sent.
        return true;
    }

}
