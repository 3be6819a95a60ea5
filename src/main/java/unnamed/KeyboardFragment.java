/*
 * Inflates the keyboard layout and sets the height of its fragment_layout from the host
 * ChatActivity's popupWindow. A portrait screen gets portraitHeight; landscape and square screens
 * get landscapeHeight. onAttach stores the host, so onCreateView depends on onAttach having run
 * with a ChatActivity.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obnezo.app.chat.ChatActivity;

import net.synovo.um.android.bossrevapp.R;

public class KeyboardFragment extends Fragment {
    public ChatActivity chatActivity;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.keyboard_fragment, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = ((LinearLayout) inflate.findViewById(R.id.fragment_layout)).getLayoutParams();
        ChatActivity chatActivity = this.chatActivity;
        // Example: a 1080×1920 display is narrower than tall, giving 1 and portraitHeight. A
        // 1200×1200 display gives 3 and landscapeHeight.
        Display defaultDisplay = chatActivity.popupWindow.activity.getWindowManager().getDefaultDisplay();
        // orientation: 1 = portrait, 2 = landscape, 3 = square
        layoutParams.height = (defaultDisplay.getWidth() == defaultDisplay.getHeight() ? 3
                : defaultDisplay.getWidth() < defaultDisplay.getHeight() ? 1 : 2) != 1
                ? chatActivity.popupWindow.landscapeHeight : chatActivity.popupWindow.portraitHeight;
        return inflate;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a ChatActivity throws ClassCastException here.
        this.chatActivity = (ChatActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
}
