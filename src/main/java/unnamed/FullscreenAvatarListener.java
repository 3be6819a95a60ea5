/*
 * Declares one callback receiving a FullscreenAvatarActivity, plus an empty Factory interface.
 */
package unnamed;

import com.obnezo.app.utils.FullscreenAvatarActivity;

public interface FullscreenAvatarListener extends AppComponentType {

	void showFullscreenAvatar(FullscreenAvatarActivity activity);

	interface Factory {}

}
