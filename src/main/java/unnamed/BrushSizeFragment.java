/*
 * Offers a fixed row of brush sizes for the image editor, with a size circle for each non-zero
 * size and an eraser item for size 0. The chosen size is kept as a sticky BrushSizeEvent on the
 * default EventBus, and getCurrentBrushSize reads it back, so the choice outlives the fragment. A
 * click applies a size to the activity's DrawingView at once. setupView must run before clicks or
 * dismissal, because it looks up the DrawingView and registers for the sticky colour events that
 * recolour the circles; onDestroy unregisters.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnezo.app.media.mediaediting.events.ImageEditModeEvent;
import com.obnezo.app.media.mediaediting.view.DrawingView;
import com.obnezo.app.media.mediaediting.view.PaintBrushView;

import java.util.Arrays;

import net.synovo.um.android.bossrevapp.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrushSizeFragment extends SelectorFragment<Integer> {


    /**
     * Six sizes, so the default is index 3 (16) and the maximum is index 5 (32); size 0 at
     * position 0 is shown as the eraser.
     */
    public final static Integer[] BRUSH_SIZES = {0, 4, 8, 16, 24, 32};
    public final static Integer DEFAULT_BRUSH_SIZE = BRUSH_SIZES[BRUSH_SIZES.length / 2];
    public final static Integer MAX_BRUSH_SIZE = BRUSH_SIZES[BRUSH_SIZES.length - 1];
    public DrawingView drawingView;

    public BrushSizeFragment() {
        // The selector's items are this same array, so one position indexes both items and
        // BRUSH_SIZES.
        items = Arrays.asList(BRUSH_SIZES);
    }

    @Override
    public int getTitleResId() {
        return R.string.app_editor_brush_size;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void setupView() {
        super.setupView();
        this.drawingView = (DrawingView) getActivity().findViewById(R.id.drawing_view);
        // Pairs with the unregister in onDestroy; while registered, sticky BrushColorEvents reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }


    @Override
    public void postDismissEvent() {
        // Dismissal reapplies the stored sticky size, or 16, rather than the last clicked size, so
        // a size that was clicked but never selected does not stay on the DrawingView.
        drawingView.setBrushSize(getCurrentBrushSize());
        EventBus.getDefault().postSticky(new ImageEditModeEvent(ImageEditModeEvent.EnumMode.PAINT));
    }

    @Override
    public View createItemView(LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates a fresh view, and the tag carries the
        // size value.
        Integer brushSize = BRUSH_SIZES[position];
        View itemView;
        if (position == 0) {
            itemView = inflater.inflate(R.layout.image_editor_paint_brush_size_eraser, parent, false);
        } else {
            itemView = inflater.inflate(R.layout.image_editor_paint_brush_size_circle, parent, false);
            PaintBrushView brushView = (PaintBrushView) itemView;
            // New circles start black at scale 1; a later colour event recolours only circles
            // already in the gallery.
            brushView.setBrushColor(Color.BLACK);
            brushView.setBrushSize(brushSize);
            brushView.setScale(1.0f);
        }
        itemView.setTag(brushSize);
        return itemView;
    }

    @Override
    public int getInitialSelection() {
        // Position of the stored size in the item list; with no sticky event this is
        // indexOfItem(16).
        return indexOfItem(getCurrentBrushSize());
    }

    @Override
    public void onItemClick(int position) {
        drawingView.setBrushSize(BRUSH_SIZES[position]);
    }

    @Override
    public void onItemSelected(Object item) {
        if (item instanceof Integer) {
            // Posting sticky lets getCurrentBrushSize and later subscribers read the size after
            // this fragment is gone; non-Integer items post nothing.
            EventBus.getDefault().postSticky(new BrushSizeEvent((Integer) item));
            EventBus.getDefault().postSticky(new ImageEditModeEvent(ImageEditModeEvent.EnumMode.PAINT));
        }
    }

    public final int getCurrentBrushSize() {
        BrushSizeEvent holder = EventBus.getDefault().getStickyEvent(BrushSizeEvent.class);
        // Falls back to 16 when no size has ever been posted.
        return holder != null ? holder.value : DEFAULT_BRUSH_SIZE;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sticky, so the last posted colour event is delivered as soon as this fragment registers.
     * The size circles shown take the colour; the eraser item is no circle and keeps its look.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(BrushColorEvent imageEditorBrushColorEvent) {
        // Only views currently attached to the gallery are visited.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            if (gallery.getChildAt(i) instanceof PaintBrushView) {
                PaintBrushView brushView = (PaintBrushView) gallery.getChildAt(i);
                brushView.setBrushColor(imageEditorBrushColorEvent.color);
            }
        }
    }
}
