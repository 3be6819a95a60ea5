/*
 * A PopupWindow tied to a BaseActivity that also places a KeyboardFragment in the host's
 * fragment_container through a ChatInputHelper stored as fragmentHost. saveAndShowKeyboard saves
 * an int preference and installs a new KeyboardFragment, removeKeyboardFragment takes it out
 * again, and showAtAnchor opens the popup at offset 0,0 in the anchor's window.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class KeyboardPopupWindow extends PopupWindow {

    public int popupState;
    public View anchorView;
    public int marginTop;
    public Activity activity;
    public boolean dismissible;
    public View contentView;
    public String prefsName;
    public FragmentHost fragmentHost;
    /** Set by KeyboardLayoutListener: whether the soft keyboard shows, and its last height. */
    public boolean keyboardOpen;
    public int keyboardHeight;
    // The last keyboard height measured in each orientation (KeyboardFragment fills that area).
    public int portraitHeight;
    public int landscapeHeight;

    @Inject
    public KeyboardPopupWindow(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public final void removeKeyboardFragment() {
        // fragmentHost must be a ChatInputHelper. Removal happens only for a KeyboardFragment, and
        // clearing the reference afterwards makes a repeat call do nothing.
        if (this.fragmentHost != null) {
            ChatInputHelper fragmentManager = (ChatInputHelper) this.fragmentHost;

            if (fragmentManager.keyboardFragment != null && fragmentManager.keyboardFragment instanceof KeyboardFragment) {
                FragmentTransaction fragmentTransaction = fragmentManager.activity.getSupportFragmentManager().beginTransaction();
                if (fragmentManager.keyboardFragment != null) {
                    fragmentTransaction.remove(fragmentManager.keyboardFragment);
                }
                fragmentTransaction.commit();
                fragmentManager.keyboardFragment = null;
            }
        }
    }

    public final void saveAndShowKeyboard(String prefs, int keyboard) {
        // commit writes the int synchronously to the preferences file named prefsName before the
        // fragment swap.
        SharedPreferences.Editor edit = this.activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
        edit.putInt(prefs, keyboard);
        edit.commit();
        if (this.fragmentHost != null) {
            ChatInputHelper fragmentManager = (ChatInputHelper) this.fragmentHost;

            FragmentTransaction fragmentTransaction = fragmentManager.activity.getSupportFragmentManager().beginTransaction();
            KeyboardFragment keyboardFragment = new KeyboardFragment();
            // replace evicts whatever fragment_container holds; storing the new fragment lets
            // removeKeyboardFragment find it later.
            fragmentTransaction.replace(R.id.fragment_container, keyboardFragment, "keyboard");
            fragmentTransaction.commit();
            fragmentManager.keyboardFragment = keyboardFragment;
        }
    }

    public void showAtAnchor() {
        // showAtLocation needs an attached anchor, so nothing happens without a window token or
        // while the popup is already showing. An exception while showing is caught and the popup
        // stays hidden.
        if (!isShowing() && anchorView != null && anchorView.getWindowToken() != null) {
            try {
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);

            } catch (Exception e) {
            }
        }
    }

}
