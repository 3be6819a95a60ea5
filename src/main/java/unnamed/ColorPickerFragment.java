/*
 * Brush-colour picker for the image editor, a SelectorFragment over Integer colours. setupView
 * injects dependencies, loads the saved custom colours, appends the nine preset colours and finds
 * the drawing view. Selecting or confirming a colour sets the brush and posts sticky EventBus
 * events. The last sticky BrushColorEvent is where getCurrentColor reads the current colour.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.obnezo.app.media.mediaediting.events.ImageEditModeEvent;
import com.obnezo.app.media.mediaediting.view.DrawingView;
import com.obnezo.app.utils.ImageUtils;

import java.util.List;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import org.greenrobot.eventbus.EventBus;

public class ColorPickerFragment
extends SelectorFragment<Integer> {
    public static final Integer[] PRESET_COLORS;
    public static final Integer DEFAULT_COLOR;
    public DrawingView drawingView;
    @Inject
    public JsonPreferences colorRepository;

    @Override
    public void setupView() {
        // Injection must come before the colorRepository read below.
        this.getHostActivity().getSessionHandle().getSession().injectColorPickerFragment(this);
        // Saved custom colours come first in the list and the presets follow.
        List list = this.colorRepository.getList("imageeditorcustomcolors", Integer.class);
        int n = 0;
        while (n < PRESET_COLORS.length) {
            list.add(new Integer(PRESET_COLORS[n]));
            ++n;
        }
        this.items = list;
        super.setupView();
        // Found in the host activity rather than in this fragment's view; the selection and click
        // callbacks need it set.
        this.drawingView = (DrawingView)this.getActivity().findViewById(R.id.drawing_view);
    }

    static {
        PRESET_COLORS = new Integer[]{-16777216, -65536, -33024, -256, -1, -16711936, -16776961, -11861886, -7405313};
        // The middle preset, at index 9 / 2 = 4.
        DEFAULT_COLOR = PRESET_COLORS[PRESET_COLORS.length / 2];
    }

    @Override
    public void onSelectionConfirmed() {
        // Uses the sticky colour, or DEFAULT_COLOR when none was posted, and switches the editor
        // to PAINT mode.
        this.drawingView.setBrushColor(this.getCurrentColor());
        EventBus.getDefault().postSticky(new ImageEditModeEvent(ImageEditModeEvent.EnumMode.PAINT));
    }

    @Override
    public void onItemSelected(Object object) {
        // Non-Integer selections are ignored. The colour is posted sticky so getCurrentColor can
        // read it back later.
        if (object instanceof Integer) {
            object = (Integer)object;
            this.drawingView.setBrushColor((Integer)object);
            EventBus.getDefault().postSticky(new BrushColorEvent((Integer)object));
            EventBus.getDefault().postSticky(new ImageEditModeEvent(ImageEditModeEvent.EnumMode.PAINT));
        }
    }

    @Override
    public View createItemView(LayoutInflater layoutInflater, int n, View object, ViewGroup viewGroup) {
        Integer n2 = this.items.get(n);
        int color = n2;
        ImageView imageView = (ImageView)layoutInflater.inflate(R.layout.image_editor_circle, viewGroup, false);
        Drawable drawable = imageView.getDrawable();
        ImageUtils.setDrawableColor(color, drawable);
        // A fill of -1 gets a -16777216 stroke, and every other colour is outlined in itself.
        if (color != -1) {
            ImageUtils.setDrawableStroke(3, color, drawable);
        } else {
            ImageUtils.setDrawableStroke(3, -16777216, drawable);
        }
        imageView.setTag(n2);
        return imageView;
    }

    public final int getCurrentColor() {
        BrushColorEvent brushColorEvent = EventBus.getDefault().getStickyEvent(BrushColorEvent.class);
        // With no sticky event posted yet, DEFAULT_COLOR is returned.
        return brushColorEvent != null ? brushColorEvent.color : DEFAULT_COLOR;
    }

    @Override
    public int getTitleResId() {
        return R.string.app_editor_brush_color;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onItemClick(int n) {
        // Unlike onItemSelected this posts no event, so getCurrentColor still reports the earlier
        // sticky colour.
        this.drawingView.setBrushColor(this.items.get(n));
    }

    @Override
    public int getInitialSelection() {
        int n = this.indexOfItem(this.getCurrentColor());
        return n;
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }
}
