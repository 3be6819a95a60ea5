package unnamed;

/**
 * Owner of the fragment that a KeyboardPopupWindow shows over the soft keyboard (the chat input's
 * emoji and sticker keyboard).
 */
public interface FragmentHost {
}
