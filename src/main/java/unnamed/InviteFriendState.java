package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obnezo.app.payment.common.response.InviteFriendConfigResponse;

public class InviteFriendState {
    @Nullable
    public InviteFriendConfigResponse contactConfig;
    /**
     * The no-argument constructor leaves a disabled state with an empty label and a null id and
     * configs.
     */
    public boolean enabled = false;
    @Nullable
    public InviteFriendConfigResponse friendConfig;
    public String id;
    public String label = "";
    @Nullable
    public InviteFriendConfigResponse shareConfig;

    public InviteFriendState() {
    }

    public InviteFriendState(boolean enabled, String label, String id, @Nullable InviteFriendConfigResponse contactConfig, @Nullable InviteFriendConfigResponse friendConfig, @Nullable InviteFriendConfigResponse shareConfig, @Nullable InviteFriendConfigResponse contactQrConfig) {
        this.enabled = enabled;
        // A null or empty label is stored as "", so this constructor never leaves label null.
        this.label = TextUtils.isEmpty(label) ? "" : label;
        this.id = id;
        this.friendConfig = friendConfig;
        this.contactConfig = contactConfig;
        this.shareConfig = shareConfig;
    }
}
