package unnamed;

import android.os.Bundle;

import com.obnezo.app.base.drawer.PanelLocation;

/**
 * Base of the fragments shown in a drawer panel (see PanelRenderer.show). Its arguments carry the
 * panel's location ("panel_location", the ordinal) and the fragment's tag ("TAG").
 */
public abstract class PanelFragment extends BaseFragment2 {
    public PanelLocation location;
    public String panelTag;

    /** Reads the panel arguments; subclasses call it first, then inject and bind. */
    @Override
    public void attachViewModel() {
        Bundle args = getArguments();
        if (args != null) {
            location = PanelLocation.values()[args.getInt("panel_location", 0)];
            panelTag = args.getString("TAG");
        }
    }
}
