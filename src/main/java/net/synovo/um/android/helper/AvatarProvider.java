package net.synovo.um.android.helper;

import android.graphics.Bitmap;

/** An activity that holds the avatar picture of the contact it shows (null when it has none). */
public interface AvatarProvider {
    Bitmap getAvatarBitmap();
}
