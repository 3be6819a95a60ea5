package net.synovo.um.android.object;

import java.util.ArrayList;
import java.util.List;

/**
 * What a screen puts in the older screens' toolbar menu (BaseActivity.toolbarData): its items, in
 * order. The contact lists hand in an empty list of entries or sections (no menu items); the boss
 * list its "add" and "sort" items.
 */
public final class ContactSection {

    /** A menu item: its text, the tag the click reports, and whether it can be chosen. */
    public static class MenuItem {
        public final String text;
        public final String tag;
        public final boolean enabled;

        public MenuItem(String text, String tag, boolean enabled) {
            this.text = text;
            this.tag = tag;
            this.enabled = enabled;
        }
    }

    /** An item of a contact list's menu. */
    public static class Entry extends MenuItem {
        public Entry(String text, String tag, boolean enabled) {
            super(text, tag, enabled);
        }
    }

    /** An item of the favourites list's menu. */
    public static class Section extends MenuItem {
        public Section(String text, String tag, boolean enabled) {
            super(text, tag, enabled);
        }
    }

    private final List<? extends MenuItem> menu;
    public final Object extra;

    public ContactSection(List<? extends MenuItem> menu, Object extra) {
        this.menu = menu != null ? menu : new ArrayList<MenuItem>();
        this.extra = extra;
    }

    /** The menu items; null when there are none, so no menu is shown. */
    public List<? extends MenuItem> getMenu() {
        return menu.isEmpty() ? null : menu;
    }
}
