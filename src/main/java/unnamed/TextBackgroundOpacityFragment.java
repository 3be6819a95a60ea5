/*
 * Lets the user pick a background opacity, in steps of ten percent, for the text being edited in
 * the image editor. Each item shows its percent as a tinted swatch and a label. The starting
 * selection comes from the sticky EditTextState, and a click applies the percent to the activity's
 * EditTextView. Selecting or dismissing posts sticky events that return the editor to text mode.
 * setupView must run before any click or selection, since it is what finds editText.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.app.media.mediaediting.events.ImageEditModeEvent;
import com.obnezo.app.media.mediaediting.view.EditTextView;
import com.obnezo.app.utils.ImageUtils;

import java.util.Arrays;

import net.synovo.um.android.bossrevapp.R;

import org.greenrobot.eventbus.EventBus;

public class TextBackgroundOpacityFragment extends SelectorFragment<Integer> {
    public EditTextView editText;

    /**
     * There are eleven values, so position i maps to i * 10 percent. createItemView, onItemClick
     * and the items list all index this same array.
     */
    public static final Integer [] backgroundPercents = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    public TextBackgroundOpacityFragment() {
        super.items = Arrays.asList(backgroundPercents);
    }

    @Override
    public void setupView()
    {
        super.setupView();

        editText = (EditTextView)getActivity().findViewById(R.id.edit_text);
    }

    @Override
    public void postDismissEvent() {
        EventBus.getDefault().postSticky(new ImageEditModeEvent(ImageEditModeEvent.EnumMode.TEXT));
    }

    @Override
    public int getTitleResId() {
        return R.string.app_editor_type_background;
    }

    @Override
    public View createItemView(LayoutInflater inflater, final int position, View convertView, ViewGroup parent) {
        final int backgroundPercent = backgroundPercents[position];
        final View view = inflater.inflate(R.layout.type_background_item, parent, false);
        view.setTag(backgroundPercent);

        ImageView editorButton = (ImageView) view.findViewById(R.id.image_editor_button);
        Drawable backgroundColor = editorButton.getDrawable();
        ImageUtils.setDrawableColor(ImageUtils.percentToColor(backgroundPercent), backgroundColor);
        TextView typeText = (TextView) view.findViewById(R.id.type_text);
        Context context = getContext();
        // Light backgrounds get dark text, darker ones get light text
        if (backgroundPercent <= 30) {
            typeText.setTextColor(context.getResources().getColor(R.color.app_font_dark));
        } else {
            typeText.setTextColor(context.getResources().getColor(R.color.app_font_light));
        }
        // The format string receives the bare percent, for example 40 for the fifth item.
        typeText.setText(String.format(context.getString(R.string.app_editor_type_background_format), backgroundPercent));

        return view;
    }

    @Override
    public int getInitialSelection() {
        EditTextState editTextState = EventBus.getDefault().getStickyEvent(EditTextState.class);
        if (editTextState != null) {
            return indexOfItem(editTextState.backgroundPercent);
        }

        // With no stored state, the first item, 0 percent, is selected.
        return 0;
    }

    @Override
    public void onItemClick(int selectedItemIndex)
    {
        editText.setBackgroundPercent(backgroundPercents[selectedItemIndex]);
    }

    @Override
    public void onItemSelected(Object selectedItem) {
        // This sticky EditTextState is what getInitialSelection reads when the selector opens
        // again.
        EventBus.getDefault().postSticky(new EditTextState(editText));
        EventBus.getDefault().postSticky(new ImageEditModeEvent(ImageEditModeEvent.EnumMode.TEXT));
    }

    @Override
    public String getDescription() {
        return null;
    }
}
