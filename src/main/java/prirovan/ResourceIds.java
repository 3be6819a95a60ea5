package prirovan;

import net.synovo.um.android.bossrevapp.R;

/** Resources of the rates screen: the flag placeholder (R.drawable) and its border colour (R.color). */
public final class ResourceIds {
    private ResourceIds() {
    }

    public static final int flag_placeholder = R.drawable.flag_placeholder;
    public static final int flag_border_color = R.color.flag_border_color;
}
