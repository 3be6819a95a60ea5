/*
 * Sets the launcher mode's icon when a mode exists, then always refreshes the launcher.
 */
package unnamed

import android.graphics.drawable.Drawable

internal suspend fun drawableUpdater(chatLauncherDrawable:Drawable?){
    ChatLauncher.launcherMode?.icon = chatLauncherDrawable
    ChatLauncher.refreshLauncher()
}
