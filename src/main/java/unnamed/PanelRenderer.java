package unnamed;

import androidx.fragment.app.FragmentManager;

import com.obnezo.app.base.drawer.PanelLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts panel fragments into one drawer's container. Each shown fragment goes on the back stack
 * under the name of the panel's location, so DrawerHostActivity can pop back to it.
 */
public class PanelRenderer {
    public PanelLocation location;
    public int containerId;
    public FragmentManager fragmentManager;
    /** Tags of the fragments this panel has shown, oldest first. */
    public final List<String> tags = new ArrayList<>();

    public void show(PanelFragment fragment, String tag) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(String.valueOf(location))
                .commit();
        if (!tags.contains(tag)) {
            tags.add(tag);
        }
    }
}
